/*
 * Keeps one fighter's position, state and motion tables, and resolves sword contact between two
 * fighters. Motions are parsed from XML into one list per style and later fetched with
 * get(action), so each list must be filled in ST_ constant order before update or getCurrentMotion
 * runs. update advances one tick: it picks the current motion, moves toward the suitable distance
 * inside the field, decays movX, sets hitFlg on the attack frame and steps frames. hit acts only
 * while that hitFlg is true. It checks reach, classifies the contact through hit_and_guard and
 * blocked, changes both fighters' states and sets sound and particle flags in ogl_Global.
 */
package peldetix.no_bushido_no_japan_plus_adver;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayerClass {

	//固有パワー
	public int weight; //重量
	public int charaNum; //キャラクター番号

	//固有パワー
	public float suitableDistance_A; //適正距離
	public float suitableDistance_B;
	public boolean enableGuardA; //ガード可能か否か
	public boolean enableGuardB;
	
	
	/**
	 * These values double as list positions in motions_stA and motions_stB, since update and
	 * getCurrentMotion call get(action).
	 */
	public  static final int ST_REI = 0;
	public  static final int ST_DOWN = 1;
	public  static final int ST_STAND = 2;
	public  static final int ST_FRONT = 3;
	public  static final int ST_BACK = 4;
	public  static final int ST_GUARD_UP = 5;        // 上段ガード
	public  static final int ST_BLOCKED_UP = 6;      // 上段ブロック
	public  static final int ST_GUARD_DOWN = 7;      // 下段ガード
	public  static final int ST_BLOCKED_DOWN = 8;    // 下段ブロック
	public  static final int ST_DAMAGE_UP = 9;       // 上段ダメージ
	public  static final int ST_DAMAGE_DOWN = 10;    // 下段ダメージ
	public  static final int ST_ATTACK01 = 11;
	public  static final int ST_ATTACK02 = 12;
	public  static final int ST_ATTACK03 = 13;
	
	// ゲーム開始時のポジション
	public static float POSX_P1 = -1.25f;
	public static float POSY_P1 = -0.1f;
	public static float POSX_P2 = 1.25f;
	public static float POSY_P2 = -0.1f;
	
	/**
	 * HIT_FRONT is the gap kept between fighters in movement and added to the opponent's position
	 * in the reach test; MOV_MINUS is how much movX shrinks toward zero each tick.
	 */
	public static float HIT_FRONT = 0.1f;
	public static float MOV_MINUS = 0.04f;

	//変動ステータス
	public float posX; //位置
	public float posY;
	public int style; //武器形態
	public float movX; //移動量
	/**
	 * Knockback step per tick, set from the attacker's power in setStateBlocked and setStateDamage
	 * and applied as a negative movX.
	 */
	public float damageMovX;
	/**
	 * Number of ticks a guard, block or damage state lasts before update returns to ST_FRONT.
	 */
	public float damageMovCount;
	public int action; //状態(行動)
	public int motionFrame; //モーションコマ番号
	public int frameCount; //コマ内カウント
	/**
	 * Set at each frame start to whether motionFrame equals the motion's attackIndex, and cleared
	 * on both fighters after any contact so one attack frame scores once.
	 */
	public boolean hitFlg; //判定フラグ
	public boolean downFlg; //ダウンフラグ
	
	public int atkNum;

	public int playerNum;
	
	/**
	 * Read through getTextureId, which unboxes the value, so a missing key throws
	 * NullPointerException.
	 */
	public HashMap<Integer, Integer> textureIndex; //動的プロパティ

	public ArrayList <PlayerMotionClass> motions_stA; // モーション用のインスタンスを格納するList
	public ArrayList <PlayerMotionClass> motions_stB; // スタイル毎の生成
	
	/**
	 * Motion lists start empty; setMotionDataA and setMotionDataB must fill them before update, or
	 * get(action) throws IndexOutOfBoundsException.
	 */
	public PlayerClass(int pnum){
		playerNum = pnum;
		textureIndex = new HashMap<Integer, Integer>();

		motions_stA = new ArrayList<PlayerMotionClass>();
		motions_stB = new ArrayList<PlayerMotionClass>();
		
		atkNum = 0;

		setVariableData(); //変動ステータスの初期化
		setStaticData(2, 1, 1f, 1f, true, true); //固有ステータス設定
	}
	
	/**
	 * Player 1 starts on the left at -1.25; any other playerNum starts on the right at 1.25.
	 */
	public void setVariableData(){
		if(playerNum == 1){
			posX = POSX_P1; //位置
			posY = POSY_P1;
		} else {
			posX = POSX_P2; //位置
			posY = POSY_P2;
		}
		style = 0; //武器形態
		movX = 0;
		damageMovX = 0;
		damageMovCount = 0;
		action = ST_FRONT; //状態(行動)
		motionFrame = 0; //モーションコマ番号
		frameCount = 0; //コマ内カウント
		hitFlg = false; //判定フラグ
		downFlg = false; //ダウンフラグ

		atkNum = 0;
	}
	
	public void setStaticData(int w, int cn, float sdA, float sdB, boolean egA, boolean egB){
		weight = w;
		charaNum = cn;
		suitableDistance_A = sdA;
		suitableDistance_B = sdB;
		enableGuardA = egA;
		enableGuardB = egB;
	}
	
	// ================モーションデータ関連====START==================
	public PlayerMotionClass getCurrentMotion() {
		// Style 0 uses the A list; any other style uses the B list.
		if (style == 0) return motions_stA.get(action);
		else return motions_stB.get(action);
	}
	// XMLファイルからモーションデータを読み込む
	// スラッシュA用
	public void setMotionDataA(XMLLoaderClass _xml, int _action) {
		ArrayList<Integer> _frameCount = new ArrayList<Integer>();
		ArrayList<Integer> _imageIndex = new ArrayList<Integer>();
		ArrayList<Float> _movX = new ArrayList<Float>();
		ArrayList<Float> _posZ = new ArrayList<Float>();

		if (_xml.getXmlItem(_action, "frameCount_00").length() > 0)
			_frameCount.add(Integer.parseInt(_xml.getXmlItem(_action, "frameCount_00")));
		if (_xml.getXmlItem(_action, "frameCount_01").length() > 0)
			_frameCount.add(Integer.parseInt(_xml.getXmlItem(_action, "frameCount_01")));
		if (_xml.getXmlItem(_action, "frameCount_02").length() > 0)
			_frameCount.add(Integer.parseInt(_xml.getXmlItem(_action, "frameCount_02")));
		if (_xml.getXmlItem(_action, "frameCount_03").length() > 0)
			_frameCount.add(Integer.parseInt(_xml.getXmlItem(_action, "frameCount_03")));
		if (_xml.getXmlItem(_action, "imageIndex_00").length() > 0)
			_imageIndex.add(Integer.parseInt(_xml.getXmlItem(_action, "imageIndex_00")));
		if (_xml.getXmlItem(_action, "imageIndex_01").length() > 0)
			_imageIndex.add(Integer.parseInt(_xml.getXmlItem(_action, "imageIndex_01")));
		if (_xml.getXmlItem(_action, "imageIndex_02").length() > 0)
			_imageIndex.add(Integer.parseInt(_xml.getXmlItem(_action, "imageIndex_02")));
		if (_xml.getXmlItem(_action, "imageIndex_03").length() > 0)
			_imageIndex.add(Integer.parseInt(_xml.getXmlItem(_action, "imageIndex_03")));
		if (_xml.getXmlItem(_action, "movX_00").length() > 0)
			_movX.add(Float.parseFloat(_xml.getXmlItem(_action, "movX_00")));
		if (_xml.getXmlItem(_action, "movX_01").length() > 0)
			_movX.add(Float.parseFloat(_xml.getXmlItem(_action, "movX_01")));
		if (_xml.getXmlItem(_action, "movX_02").length() > 0)
			_movX.add(Float.parseFloat(_xml.getXmlItem(_action, "movX_02")));
		if (_xml.getXmlItem(_action, "movX_03").length() > 0)
			_movX.add(Float.parseFloat(_xml.getXmlItem(_action, "movX_03")));
		if (_xml.getXmlItem(_action, "Z_00").length() > 0)
			_posZ.add(Float.parseFloat(_xml.getXmlItem(_action, "Z_00")));
		if (_xml.getXmlItem(_action, "Z_01").length() > 0)
			_posZ.add(Float.parseFloat(_xml.getXmlItem(_action, "Z_01")));
		if (_xml.getXmlItem(_action, "Z_02").length() > 0)
			_posZ.add(Float.parseFloat(_xml.getXmlItem(_action, "Z_02")));
		if (_xml.getXmlItem(_action, "Z_03").length() > 0)
			_posZ.add(Float.parseFloat(_xml.getXmlItem(_action, "Z_03")));
		
		motions_stA.add(new PlayerMotionClass(_frameCount, _imageIndex, _movX,
				Integer.parseInt(_xml.getXmlItem(_action, "textureId")), // 画像のテクスチャID
				Float.parseFloat(_xml.getXmlItem(_action, "damageMovX")), // 自身の被ダメージ移動量
				Float.parseFloat(_xml.getXmlItem(_action, "reach")), // リーチ
				Integer.parseInt(_xml.getXmlItem(_action, "power")), // 攻撃力
				Integer.parseInt(_xml.getXmlItem(_action, "target")), // 攻撃対象部位
				Integer.parseInt(_xml.getXmlItem(_action, "guardPoint")), // 防御部位
				Integer.parseInt(_xml.getXmlItem(_action, "strongGuard")) > 0, // 強ガード可否
				Integer.parseInt(_xml.getXmlItem(_action, "attackIndex")), // 攻撃判定インデックス
				Integer.parseInt(_xml.getXmlItem(_action, "finishIndex")), // 終了判定インデックス
				_posZ, // Z座標
				Integer.parseInt(_xml.getXmlItem(_action, "soundEffect")),// サウンドエフェクト設定
				_xml.getXmlItem(_action, "name"))); //モーション名称
	}

	// スラッシュB用
	public void setMotionDataB(XMLLoaderClass _xml, int _action) {
		ArrayList<Integer> _frameCount = new ArrayList<Integer>();
		ArrayList<Integer> _imageIndex = new ArrayList<Integer>();
		ArrayList<Float> _movX = new ArrayList<Float>();
		ArrayList<Float> _posZ = new ArrayList<Float>();

		if (_xml.getXmlItem(_action, "frameCount_00").length() > 0)
			_frameCount.add(Integer.parseInt(_xml.getXmlItem(_action, "frameCount_00")));
		if (_xml.getXmlItem(_action, "frameCount_01").length() > 0)
			_frameCount.add(Integer.parseInt(_xml.getXmlItem(_action, "frameCount_01")));
		if (_xml.getXmlItem(_action, "frameCount_02").length() > 0)
			_frameCount.add(Integer.parseInt(_xml.getXmlItem(_action, "frameCount_02")));
		if (_xml.getXmlItem(_action, "frameCount_03").length() > 0)
			_frameCount.add(Integer.parseInt(_xml.getXmlItem(_action, "frameCount_03")));
		if (_xml.getXmlItem(_action, "imageIndex_00").length() > 0)
			_imageIndex.add(Integer.parseInt(_xml.getXmlItem(_action, "imageIndex_00")));
		if (_xml.getXmlItem(_action, "imageIndex_01").length() > 0)
			_imageIndex.add(Integer.parseInt(_xml.getXmlItem(_action, "imageIndex_01")));
		if (_xml.getXmlItem(_action, "imageIndex_02").length() > 0)
			_imageIndex.add(Integer.parseInt(_xml.getXmlItem(_action, "imageIndex_02")));
		if (_xml.getXmlItem(_action, "imageIndex_03").length() > 0)
			_imageIndex.add(Integer.parseInt(_xml.getXmlItem(_action, "imageIndex_03")));
		if (_xml.getXmlItem(_action, "movX_00").length() > 0)
			_movX.add(Float.parseFloat(_xml.getXmlItem(_action, "movX_00")));
		if (_xml.getXmlItem(_action, "movX_01").length() > 0)
			_movX.add(Float.parseFloat(_xml.getXmlItem(_action, "movX_01")));
		if (_xml.getXmlItem(_action, "movX_02").length() > 0)
			_movX.add(Float.parseFloat(_xml.getXmlItem(_action, "movX_02")));
		if (_xml.getXmlItem(_action, "movX_03").length() > 0)
			_movX.add(Float.parseFloat(_xml.getXmlItem(_action, "movX_03")));
		if (_xml.getXmlItem(_action, "Z_00").length() > 0)
			_posZ.add(Float.parseFloat(_xml.getXmlItem(_action, "Z_00")));
		if (_xml.getXmlItem(_action, "Z_01").length() > 0)
			_posZ.add(Float.parseFloat(_xml.getXmlItem(_action, "Z_01")));
		if (_xml.getXmlItem(_action, "Z_02").length() > 0)
			_posZ.add(Float.parseFloat(_xml.getXmlItem(_action, "Z_02")));
		if (_xml.getXmlItem(_action, "Z_03").length() > 0)
			_posZ.add(Float.parseFloat(_xml.getXmlItem(_action, "Z_03")));
		
		motions_stB.add(new PlayerMotionClass(_frameCount, _imageIndex, _movX,
				Integer.parseInt(_xml.getXmlItem(_action, "textureId")), // 画像のテクスチャID
				Float.parseFloat(_xml.getXmlItem(_action, "damageMovX")), // 自身の被ダメージ移動量
				Float.parseFloat(_xml.getXmlItem(_action, "reach")), // リーチ
				Integer.parseInt(_xml.getXmlItem(_action, "power")), // 攻撃力
				Integer.parseInt(_xml.getXmlItem(_action, "target")), // 攻撃対象部位
				Integer.parseInt(_xml.getXmlItem(_action, "guardPoint")), // 防御部位
				Integer.parseInt(_xml.getXmlItem(_action, "strongGuard")) > 0, // 強ガード可否
				Integer.parseInt(_xml.getXmlItem(_action, "attackIndex")), // 攻撃判定インデックス
				Integer.parseInt(_xml.getXmlItem(_action, "finishIndex")), // 終了判定インデックス
				_posZ, // Z座標
				Integer.parseInt(_xml.getXmlItem(_action, "soundEffect")),// サウンドエフェクト設定
				_xml.getXmlItem(_action, "name"))); //モーション名称
	}

		
	/**
	 * Only stand, front or back can start an attack; during an attack, guard, block or damage the
	 * request is ignored.
	 */
	public void setAttack(int _act){
		if(action == ST_STAND
			||action == ST_FRONT
			||action == ST_BACK){
			action = _act;
			motionFrame = 0;
			frameCount = 0;
		}
	}
	public void setStateStand(){
		action = ST_STAND;
		motionFrame = 0;
		frameCount = 0;
	}
	public void setStateFront(){
		action = ST_FRONT;
		motionFrame = 0;
		frameCount = 0;
	}
	/**
	 * Needs style 0 with enableGuardA or style 1 with enableGuardB. Guard point 1 or 2 selects the
	 * upper guard and 3 the lower; other values keep the action but still reset the frames and
	 * damageMovCount.
	 */
	public void setStateGuard(int _GuardPoint, int _dcount){
		if(action == ST_STAND
			||action == ST_FRONT
			||action == ST_BACK){
			if((style == 0 && enableGuardA) || (style == 1 && enableGuardB)){
				switch(_GuardPoint){ // ガードポイント 1u / 2l / 3uRl
					case 1:
					case 2:
						action = ST_GUARD_UP;
						break;
					case 3:
						action = ST_GUARD_DOWN;
						break;
					default:
						break;
				}
				motionFrame = 0; //モーションコマ番号
				frameCount = 0;
				damageMovCount = _dcount;
			}
			
		}
	}

	/**
	 * Target 1 blocks high and 2 or 3 low. Power 5 gives 5/2 = 2 ticks, using int division, at
	 * 0.05 per tick.
	 */
	public void setStateBlocked(int _enemyTarget, int _dcount){
		switch(_enemyTarget){ // 敵の攻撃対象部位
			case 1:
				action = ST_BLOCKED_UP;
				break;
			case 2:
			case 3:
				action = ST_BLOCKED_DOWN;
				break;
			default:
				break;
		}
		motionFrame = 0; //モーションコマ番号
		frameCount = 0;
		damageMovCount = _dcount / 2;
		damageMovX = _dcount * 0.01f;

	}

	/**
	 * Target 1 is an upper hit and 2 or 3 a lower one. Power 5 gives 5 ticks of knockback at 0.1
	 * per tick, twice the push of a block.
	 */
	public void setStateDamage(int _enemyTarget, int _dcount){
		switch(_enemyTarget){ // 敵の攻撃対象部位
			case 1:
				action = ST_DAMAGE_UP;
				break;
			case 2:
			case 3:
				action = ST_DAMAGE_DOWN;
				break;
			default:
				break;
		}
		motionFrame = 0; //モーションコマ番号
		frameCount = 0;
		damageMovCount = _dcount;
		damageMovX = _dcount * 0.02f;
	}

	public void setStateDown(){ //　ダウンした時の処理と設定（被死亡時）
		action = ST_DOWN;
		motionFrame = 0;
		frameCount = 0;
	}
	
	public void setStateRei(){ //　レイ状態設定
		action = ST_REI;
		motionFrame = 0;
		frameCount = 0;
	}

	/**
	 * Any positive style becomes 0, and 0 or a negative style becomes 1; only allowed from stand,
	 * front or back.
	 */
	public void changeStyle(){
		if(action == ST_STAND
				||action == ST_FRONT
				||action == ST_BACK){
			if(style > 0){
				style = 0;
			} else {
				style = 1;
			}
			motionFrame = 0;
			frameCount = 0;
		}
	}
	
	/**
	 * Player 1 faces right, so its tip is posX + reach. At posX -0.5 with reach 0.5 the tip is
	 * 0.0; a target at 0.1 gives 0.1 - 0.1 = 0.0 <= 0.0, a hit. Player 2 mirrors this, and any
	 * other playerNum always scores 0.
	 */
	public int hit(PlayerClass targetActor, PlayerMotionClass myMotion, PlayerMotionClass targetMotion){
		int result = 0;
		float my_kensaki;
		if(hitFlg == true){
			if(playerNum == 1 ){
				my_kensaki = posX + myMotion.reach;
				if(targetActor.posX - HIT_FRONT <= my_kensaki){
					result = hit_and_guard(myMotion.target, targetMotion.guardPoint, targetMotion.strongGuard, targetActor.hitFlg);
				}else {
					result = 0; //空振り
				}
			}else if(playerNum == 2 ){
				my_kensaki = posX - myMotion.reach;
				if(targetActor.posX + HIT_FRONT >= my_kensaki){
					result = hit_and_guard(myMotion.target, targetMotion.guardPoint, targetMotion.strongGuard, targetActor.hitFlg);
				}else{
					result = 0;
					}
			}

			// Result codes: 0 miss, 1 both attacking (cross), 2 plain block, 3 strong guard, 4
			// unguarded kill. States change using the motions passed in, not re-read from the
			// actors.
			switch(result){
			case 1: //クロス
				setStateDamage(targetMotion.target, targetMotion.power );
				targetActor.setStateDamage(myMotion.target, myMotion.power);
				// 効果音 クロス
				ogl_Global.sem.playSwordSound();
				break;
			case 2: //某打ちなし
				if(action == ST_GUARD_UP || action == ST_GUARD_DOWN ){
					setStateBlocked(targetMotion.target, targetMotion.power );
				}
				// On a plain block the opponent is always damaged; this fighter becomes blocked
				// only if already guarding.
				targetActor.setStateDamage(myMotion.target, myMotion.power);
				// 効果音 某打ちなし
				ogl_Global.sem.playSwordSound();
				break;
			case 3: //某打ちあり
				setStateDamage(targetMotion.target,targetMotion.power);
				if(action == ST_GUARD_UP || action == ST_GUARD_DOWN ){
					setStateBlocked(myMotion.target, myMotion.power);
				}
				// 効果音 某打ちあり
				ogl_Global.sem.playSwordSound();
				break;
			case 4: // 必殺
				targetActor.setStateDown(); //死亡
				// 効果音 必殺
				ogl_Global.sem.playKillingSound();
				break;
			default:
				//空振り
				break;
			}
			
			// Clearing both hitFlgs stops repeat hits while the frame lasts. A kill raises the
			// blood flag for the downed player, while other contact sets sparksFlg to 2 for
			// target-3 attacks and 1 otherwise.
			if(result > 0){
				hitFlg = false;
				targetActor.hitFlg = false;
				// パーティクル処理
				if(result == 4){
					if(targetActor.playerNum == 1){
						ogl_Global.blood01Flg = 1;
					}else {
						ogl_Global.blood02Flg = 2;
					}
				}else {
					if(myMotion.target == 3){// 下段攻撃時
						ogl_Global.sparksFlg = 2;
						}else {
							// それ以外
							ogl_Global.sparksFlg = 1;
						}
				}
			}
			
		}
		
		
		return result;
	}

	/**攻撃と其の結果のガード処理*/
	private int hit_and_guard(int myTarget, int enemyGuardPoint, boolean enemyStrongGuard, boolean enemyHitFlg){
		int result = 0;
		switch(enemyGuardPoint){
		case 0: //ガード無効
			result = 4;
			break;
		case 1: //上のみ
			switch(myTarget){
			case 1:
				result = blocked(enemyHitFlg, enemyStrongGuard);
				break;
			case 2:
			case 3:
				result = 4;
				break;
			default:
				break;
			}
			break;
		case 2: //中のみ
			switch(myTarget){
			case 1:
			case 3:
				result = 4;
				break;
			case 2:
				result = blocked(enemyHitFlg, enemyStrongGuard);
				break;
			default:
				break;
			}
			break;
		case 3: //下のみ
			switch(myTarget){
			case 1:
			case 2:
				result = 4;
				break;
			case 3:
				result = blocked(enemyHitFlg, enemyStrongGuard);
				break;
			default:
				break;
			}
			break;
		case 4: //上と中
			switch(myTarget){
			case 1:
			case 2:
				result = blocked(enemyHitFlg, enemyStrongGuard);
				break;
			case 3:
				result = 4;
				break;
			default:
				break;
			}
			break;
		case 5: //中と下
			switch(myTarget){
			case 1:
				result = 4;
				break;
			case 2:
			case 3:
				result = blocked(enemyHitFlg, enemyStrongGuard);
				break;
			default:
				break;
			}
			break;
		case 6: //上と下
			switch(myTarget){
			case 1:
			case 3:
				result = blocked(enemyHitFlg, enemyStrongGuard);
				break;
			case 2:
				result = 4;
				break;
			default:
				break;
			}
			break;
		case 7: //全域ガード
			switch(myTarget){
			case 1:
			case 2:
			case 3:
				result = blocked(enemyHitFlg, enemyStrongGuard);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		return result;
	}


	/**攻撃と其の効果の被ブロック処理*/
	private int blocked(boolean _hitFlg, boolean strongGuard){
		int res;
		if(_hitFlg == true){
			res = 1; //こちらも攻撃動作ならば、クロス
		}else if(strongGuard == true){
			res = 3;
		}else {
			res = 2;
		}
		return res;
	}
	
	public int getTextureId(int key) {
		return textureIndex.get(key);
	}

	/**
	 * Advances this fighter one tick; hitCheck false skips all movement and ends a finished motion
	 * in ST_STAND instead of ST_FRONT.
	 */
	public void update(PlayerClass targetActor, boolean hitCheck){
		//プレイヤーのモーション状態設定
		PlayerMotionClass pm ;
		if(style == 0 ){
			pm = motions_stA.get(action);
		}else {
			pm = motions_stB.get(action);
		}
		// 攻撃開始時のサウンド
		if(motionFrame== 0 && frameCount == 0 ){
			if(action == ST_ATTACK01 ||action== ST_ATTACK02 || action == ST_ATTACK03 ){
				if(playerNum == 1 ){
					ogl_Global.sem_atk_p01.playAttackSound(pm.soundEffect); // プレイヤー1のSE
				}else {
					ogl_Global.sem_atk_p02.playAttackSound(pm.soundEffect); // プレイヤー2のSE
				}
				
			}
		}
		
		// 移動可能時のみ移動
		if(hitCheck == true){
			// movX is loaded only on a motion's first tick, from frame 0's movX, or as -damageMovX
			// when knocked back; after that it only decays. The motion's movX list must have an
			// entry.
			if(motionFrame== 0 && frameCount == 0 ){
				if(!(action == ST_DAMAGE_UP ||action== ST_DAMAGE_DOWN || action == ST_BLOCKED_UP ||action== ST_BLOCKED_DOWN )){
					movX = pm.movX.get(motionFrame); //移動量
				} else {
					movX = -1f * damageMovX; //移動量
				}
			} 
			
			//移動
			float suitablePoint; //適正位置
			float suitableDistance;
			if(style == 0 ){
				suitableDistance = suitableDistance_A;
			}else {
				suitableDistance = suitableDistance_B;

			}
			// Player 1 advances while the step stays left of suitablePoint: with the opponent at
			// 1.25 and distance 1, suitablePoint is 0.25, so a step from 0 by 0.1 moves.
			if(playerNum == 1 ){
				suitablePoint = targetActor.posX - suitableDistance;
				// A move is skipped if the result would leave plus or minus (scrUnit*4 - 1). The
				// HIT_FRONT gap keeps the fighters from crossing.
				if((posX +movX < -(ogl_Global.scrUnit*4 -1)
						 || posX +movX > (ogl_Global.scrUnit*4 -1)) == false ){ //フィールド内のみ移動
					if(posX +movX < suitablePoint){
						if(posX +movX + HIT_FRONT < targetActor.posX) posX =  posX + movX;
						if(action == ST_STAND )setStateFront();
					} else {
						// On reaching the suitable point, ST_FRONT switches to ST_STAND without
						// moving; other states still move, so knockback with a negative movX
						// pushes back.
						if(action == ST_FRONT )setStateStand();
						else if(posX +movX + HIT_FRONT < targetActor.posX) posX = posX + movX;
					}
				}
			}else if(playerNum == 2 ){
				// Player 2 subtracts movX, so a positive value moves left toward the opponent and
				// knockback moves right.
				suitablePoint = targetActor.posX + suitableDistance;
				if((posX -movX < -(ogl_Global.scrUnit*4 -1)
						 || posX -movX > (ogl_Global.scrUnit*4 -1)) == false){ //フィールド内のみ移動
					if(posX -movX > suitablePoint){
						if(posX -movX  - HIT_FRONT > targetActor.posX) posX = posX - movX;
						if(action == ST_STAND )setStateFront();
					} else {
						if(action == ST_FRONT )setStateStand();
						else if(posX -movX  - HIT_FRONT > targetActor.posX) posX = posX - movX;
					}
				}
			}
			
			//移動量をマイナス MOV_MINUS
			if(movX > 0f){
				// Decay toward zero without overshoot: 0.1 becomes 0.06, then 0.02, then 0.
				if(movX - MOV_MINUS > 0f){
					movX = movX - MOV_MINUS;
				} else {
					movX = 0f;
				}
			} else if(movX < 0f){
				if(movX + MOV_MINUS < 0f){
					movX = movX + MOV_MINUS;
				} else {
					movX = 0f;
				}
			}
		}
		
		//連続的にヒット判定をするので、コマ事ではなく、ループするように
		if(frameCount == 0){
			// Checked only at a frame's first tick, so hitFlg stays true for the whole attackIndex
			// frame unless hit clears it.
			if(motionFrame == pm.attackIndex){ // 判定開始インデックス
				hitFlg = true;
			} else {
				hitFlg = false;
			}
		}

		//次のコマにつなげる（更新）
		frameCount++;
		//状態の更新
		if(action == ST_DAMAGE_UP ||action== ST_DAMAGE_DOWN || action == ST_BLOCKED_UP ||action== ST_BLOCKED_DOWN ){
			//ノックバック系
			if(damageMovCount <= frameCount){
				// Knockback states ignore the frame table and end after damageMovCount ticks;
				// power-5 damage returns to ST_FRONT after 5 ticks.
				frameCount = 0;
				motionFrame = 0;
				setStateFront();
			}
			
		}else {
			//コマ継続数を超えたら次のコマへ
			if(pm.frameCount.get(motionFrame) <= frameCount){
				// With frame counts [3, 5], frame 0 lasts 3 ticks and frame 1 lasts 5. After
				// finishIndex the motion wraps to frame 0 and the action resets, so the frameCount
				// list needs entries up to finishIndex.
				frameCount = 0;
				//コマの更新
				if(motionFrame + 1 <= pm.finishIndex){ //モーションのループ
					motionFrame++;
				}else {
					motionFrame =0;
					if(hitCheck)	setStateFront();
					else setStateStand();
				}
			}
		}



	}

	
}

/*
 * Holds one motion's data as parsed by PlayerClass.setMotionDataA and setMotionDataB. The
 * per-frame lists are read by motionFrame, and the scalars drive reach, guard and timing logic in
 * update and hit. The lists are kept as the same references passed in.
 */
package peldetix.no_bushido_no_japan_plus_adver;

import java.util.ArrayList;

public class PlayerMotionClass {
	public ArrayList<Integer> frameCount; //コマ継続数
	public ArrayList<Integer> imageIndex; // テクスチャID or テクスチャIndex
	public ArrayList<Float> movX; //移動量
	public int textureId; //　アニメーション画像ID
	public float damageMovX; //被ダメージ時にノックバックする量
	public float reach; //リーチ
	public int power; //攻撃力
	public int target; //攻撃対象部位 0-ニュートラル/1-上段/2-中断/3-下段
	/**
	 * Read by hit_and_guard as 0 no guard, 1 to 3 a single area, 4 to 6 pairs, 7 all areas.
	 */
	public int guardPoint; //防御部位
	public boolean strongGuard; //強ガードの可否
	/**
	 * During this frame update keeps hitFlg true; finishIndex is the last frame before the motion
	 * wraps.
	 */
	public int attackIndex; //攻撃判定のある開始インデックス（判定フラグを立てるID）
	public int finishIndex; //終了判定のインデックス
	public ArrayList<Float> posZ; // Z座標
	public int soundEffect;	//　サウンドエフェクトの設定
	public String name; //モーション名称
	
	public PlayerMotionClass(ArrayList<Integer> _FrameCount, ArrayList<Integer> _ImageIndex,ArrayList<Float>  _movX,
			int _textureId, float _damageMovX, float _reach, int _power, int _target, int _guardPoint, boolean _strongGuard,
				int _attackIndex, int _finishIndex,ArrayList<Float> _posZ, int _soundEffect, String _name){
		frameCount = _FrameCount;
		imageIndex = _ImageIndex;
		movX = _movX;
		textureId = _textureId;
		reach = _reach;
		power = _power;
		damageMovX = _damageMovX; // 被ダメージ時のノックバックする量
		target = _target;
		guardPoint = _guardPoint;
		strongGuard = _strongGuard;
		attackIndex = _attackIndex; //攻撃判定のある開始インデックス（判定フラグを立てるID）
		finishIndex = _finishIndex; //終了判定のインデックス
		posZ = _posZ; // Z座標
		soundEffect = _soundEffect;	//　サウンドエフェクトの設定
		name= _name; //モーション名称
		
	}
}

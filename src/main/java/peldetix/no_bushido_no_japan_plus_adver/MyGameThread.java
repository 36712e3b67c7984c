/*
 * Runs the game's fixed-step logic on its own thread and turns touch gestures into fighter
 * actions, all through static state in ogl_Global. run wakes every 10 ms and calls update once for
 * each whole 33 ms that has passed, carrying the remainder forward. update drives the phase
 * machine: it waits for textures, builds both fighters and the opponent's ArtificialInstinct, runs
 * the intro, fight and end sub-phases with hit checks, and counts down from PHASE_OVER back to the
 * title. The gesture handlers act only in certain phases. singleTapSurface and update are both
 * synchronized on this object, so a tap's phase change never runs in the middle of a logic step.
 */
package peldetix.no_bushido_no_japan_plus_adver;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Locale;

/**
 * ゲームスレッド → ゲームシーン, ゲームロジック
 */
public class MyGameThread extends Thread {
	/**
	 * Set true when run starts. While it is false, run keeps sleeping and moves its clock forward,
	 * so no backlog of steps piles up during a pause.
	 */
	public boolean mIsActive; 
	public Context ctxt;
	public ogl_Renderer renderer;
	/**
	 * Built here with default weights, then replaced in PHASE_SET_DATA by weights for the chosen
	 * opponent. It is consulted only during F_PHASE_PLAYING.
	 */
	public ArtificialInstinct ai;
	/**
	 * Started by singleTapSurface when a survival run ends in anything other than a player1 win.
	 */
	public SurvivalScore survivalScore;

	// クラスメンバの初期値代入
	/**
	 * メンバ変数初期化
	 */
	public MyGameThread(Context ctxt) {
		this.ctxt = ctxt;

		// Resets the shared phase and clears sparksFlg, blood01Flg and blood02Flg, so a new thread
		// starts on the title with none of them set.
		ogl_Global.phase = ogl_Global.PHASE_TITLE;
		ogl_Global.sparksFlg = 0;
		ogl_Global.blood01Flg = 0;
		ogl_Global.blood02Flg = 0;
		// 人工知能 設定
		ai = new ArtificialInstinct(1.5f, 2.0f, 2.0f, 2.0f, 2.5f, 2.0f);
		survivalScore = new SurvivalScore(ctxt);
	}

	/**
	 * 戦闘フェイズ 準備
	 */
	public void prepareFightStage() {
		// Called once, at the end of PHASE_SET_DATA, after both fighters are built. winner 0 means
		// no result yet. mStageCount is zeroed because F_PHASE_START counts its steps up from 0.
		ogl_Global.phase = ogl_Global.PHASE_PLAYING;
		ogl_Global.fightPhase = ogl_Global.F_PHASE_START;
		ogl_Global.winner = 0;

		ogl_Global.player1.setVariableData();
		ogl_Global.player2.setVariableData();

		ogl_Global.mStageCount = 0;
	}

	/**
	 * フリック処理
	 */
	public void flickSurface01() {
		// Flicks count only during the fight sub-phase and are ignored during the intro and end.
		// The six flick handlers map to the same player actions update issues for the CPU: ATK1-3,
		// BK and the two guards.
		switch (ogl_Global.phase) {
		case ogl_Global.PHASE_PLAYING:
			if (ogl_Global.fightPhase == ogl_Global.F_PHASE_PLAYING) {
				ogl_Global.player1.setAttack(PlayerClass.ST_ATTACK01);
			}
			break;
		}
	}
	public void flickSurface02() {
		switch (ogl_Global.phase) {
		case ogl_Global.PHASE_PLAYING:
			if (ogl_Global.fightPhase == ogl_Global.F_PHASE_PLAYING) {
				ogl_Global.player1.setAttack(PlayerClass.ST_ATTACK02);
			}
			break;
		}
	}
	public void flickSurface03() {
		switch (ogl_Global.phase) {
		case ogl_Global.PHASE_PLAYING:
			if (ogl_Global.fightPhase == ogl_Global.F_PHASE_PLAYING) {
				ogl_Global.player1.setAttack(PlayerClass.ST_ATTACK03);
			}
			break;
		}
	}
	public void flickSurface04() {
		switch (ogl_Global.phase) {
		case ogl_Global.PHASE_PLAYING:
			if (ogl_Global.fightPhase == ogl_Global.F_PHASE_PLAYING) {
				ogl_Global.player1.setAttack(PlayerClass.ST_BACK);
			}
			break;
		}
	}
	public void flickSurface05() {
		switch (ogl_Global.phase) {
		case ogl_Global.PHASE_PLAYING:
			if (ogl_Global.fightPhase == ogl_Global.F_PHASE_PLAYING) {
				// Guard code 1 here and 3 in flickSurface06 match CMD_GRDUP and CMD_GRDDOWN for
				// the CPU.
				ogl_Global.player1.setStateGuard(1, 0);
			}
			break;
		}
	}
	public void flickSurface06() {
		switch (ogl_Global.phase) {
		case ogl_Global.PHASE_PLAYING:
			if (ogl_Global.fightPhase == ogl_Global.F_PHASE_PLAYING) {
				ogl_Global.player1.setStateGuard(3, 0);
			}
			break;
		}
	}
	/**
	 * タッチ処理
	 */
	public synchronized void singleTapSurface() {
		switch (ogl_Global.phase) {
		case ogl_Global.PHASE_PLAYING:
			// 決着後のタップ: 勝てば次の相手、サバイバルで負ければスコア画面
			if (ogl_Global.fightPhase != ogl_Global.F_PHASE_END || ogl_Global.mStageCount <= 120)
				break;
			// This point is reached only after the end sub-phase has run more than 120 steps, the
			// same threshold update uses. winner 1 means player1 won. In non-survival modes a loss
			// or a draw makes the tap do nothing.
			if (ogl_Global.winner == 1) {
				if (ogl_Global.gamemode == ogl_Global.GM_SURVIVAL) {
					ogl_Global.setSurvivalEnemy();
					ogl_Global.phase = ogl_Global.PHASE_PRE_READ_DATA;
				} else if (ogl_Global.select02 < ogl_Global.cpu_chara_list.length) {
					ogl_Global.select02++;
					ogl_Global.phase = ogl_Global.PHASE_PRE_READ_DATA;
				}
			} else if (ogl_Global.gamemode == ogl_Global.GM_SURVIVAL) {
				// A draw (winner 3) also lands here. Each character keeps one best score at index
				// select01 - 1, so select01 1 is stored under key "ranking_00". Locale.US keeps
				// the digits ASCII.
				int slot = ogl_Global.select01 - 1;
				if (ogl_Global.score_survival > ogl_Global.ranking.get(slot)) {
					ogl_Global.ranking.set(slot, ogl_Global.score_survival);
					SharedPreferences.Editor editor = ctxt.getSharedPreferences("SamuraiRanking",
							Context.MODE_PRIVATE).edit();
					editor.putInt(String.format(Locale.US, "ranking_%02d", slot), ogl_Global.score_survival);
					// commit writes synchronously, and only when the new score beats the stored
					// one.
					editor.commit();
				}
				survivalScore.thread_init();
				survivalScore.thread_start();
				ogl_Global.phase = ogl_Global.PHASE_SCORE;
			}
			break;
		case ogl_Global.PHASE_SCORE:
			// Any tap on the score screen returns to the title.
			ogl_Global.phase = ogl_Global.PHASE_TITLE;
			break;
		}
	}
	/**
	 * Unlike the flick handlers, this changes style in any fight sub-phase, including the intro
	 * and the end.
	 */
	public void doubleTapSurface() {
		switch (ogl_Global.phase) {
		case ogl_Global.PHASE_PLAYING:
			ogl_Global.player1.changeStyle();
			break;
		}
	}
	
	/**
	 * ゲームロジック
	 */
	private synchronized void update() {
		// Runs one logic step per 33 ms tick. Phases without a case, such as PHASE_PRE_READ_DATA
		// and PHASE_SCORE, do nothing here.
		switch (ogl_Global.phase) {
		case ogl_Global.PHASE_TITLE:
			break;
		case ogl_Global.PHASE_READ_PNG:
			// Stays in PHASE_READ_PNG until both players hold 12 texture entries, which are filled
			// elsewhere.
			if (ogl_Global.player1.textureIndex.size() == 12
					&& ogl_Global.player2.textureIndex.size() == 12) {
				Log.d(getClass().toString(), "PNG loaded end");
				ogl_Global.phase = ogl_Global.PHASE_SET_DATA;
			}
			break;
		case ogl_Global.PHASE_SET_DATA:
			// select01 1 to 18 picks the builder for player1. Any other value leaves player1 as it
			// was.
			switch (ogl_Global.select01) { // キャラクター生成
			case 1:
				ogl_Global.makeFujin(ogl_Global.player1);
				break;
			case 2:
				ogl_Global.makeBusuhime(ogl_Global.player1);
				break;
			case 3:
				ogl_Global.makeTsuchigumo(ogl_Global.player1);
				break;
			case 4:
				ogl_Global.makeNuemaru(ogl_Global.player1);
				break;
			case 5:
				ogl_Global.makeKuchiinu(ogl_Global.player1);
				break;
			case 6:
				ogl_Global.makeRaizoh(ogl_Global.player1);
				break;
			case 7:
				ogl_Global.makeDakatsumaru(ogl_Global.player1);
				break;
			case 8:
				ogl_Global.makeMamushi(ogl_Global.player1);
				break;
			case 9:
				ogl_Global.makeKiyoshi(ogl_Global.player1);
				break;
			case 10:
				ogl_Global.makeHisame(ogl_Global.player1);
				break;
			case 11:
				ogl_Global.makeSamidare(ogl_Global.player1);
				break;
			case 12:
				ogl_Global.makeHiiragi(ogl_Global.player1);
				break;
			case 13:
				ogl_Global.makeKudan(ogl_Global.player1);
				break;
			case 14:
				ogl_Global.makeDroid(ogl_Global.player1);
				break;
			case 15:
				ogl_Global.makeHibachi(ogl_Global.player1);
				break;
			case 16:
				ogl_Global.makeSaburoh(ogl_Global.player1);
				break;
			case 17:
				ogl_Global.makeTsubaki(ogl_Global.player1);
				break;
			case 18:
				ogl_Global.makeKawahagi(ogl_Global.player1);
				break;
			default:
				break;
			}
			// select02 must be between 1 and cpu_chara_list.length, or this index throws. Each
			// opponent gets its own six weights. The default case keeps the previous ai.
			switch (ogl_Global.cpu_chara_list[ogl_Global.select02 - 1]) {
			case 1:
				ogl_Global.makeFujin(ogl_Global.player2);
				ai = new ArtificialInstinct(1.0f, 1.0f, 1.5f, 1.5f, 1.5f, 1.0f);
				break;
			case 2:
				ogl_Global.makeBusuhime(ogl_Global.player2);
				ai = new ArtificialInstinct(1.2f, 1.5f, 1.5f, 1.8f, 2.0f, 2.0f);
				break;
			case 3:
				ogl_Global.makeTsuchigumo(ogl_Global.player2);
				ai = new ArtificialInstinct(0.5f, 1.0f, 0.75f, 0.8f, 1.2f, 1.0f);
				break;
			case 4:
				ogl_Global.makeNuemaru(ogl_Global.player2);
				ai = new ArtificialInstinct(1.0f, 1.0f, 1.5f, 1.5f, 1.5f, 1.8f);
				break;
			case 5:
				ogl_Global.makeKuchiinu(ogl_Global.player2);
				ai = new ArtificialInstinct(0.8f, 0.5f, 1.5f, 1.5f, 1.2f, 1.0f);
				break;
			case 6:
				ogl_Global.makeRaizoh(ogl_Global.player2);
				ai = new ArtificialInstinct(1.5f, 1.0f, 2.5f, 2.0f, 2.0f, 1.5f);
				break;
			case 7:
				ogl_Global.makeDakatsumaru(ogl_Global.player2);
				ai = new ArtificialInstinct(0.5f, 0.5f, 2.0f, 2.0f, 1.8f, 1.8f);
				break;
			case 8:
				ogl_Global.makeMamushi(ogl_Global.player2);
				ai = new ArtificialInstinct(2.0f, 2.0f, 2.5f, 2.5f, 2.5f, 2.5f);
				break;
			case 9:
				ogl_Global.makeKiyoshi(ogl_Global.player2);
				ai = new ArtificialInstinct(1.2f, 1.5f, 1.5f, 1.8f, 2.0f, 2.0f);
				break;
			case 10:
				ogl_Global.makeHisame(ogl_Global.player2);
				ai = new ArtificialInstinct(2.0f, 2.0f, 2.5f, 2.5f, 2.5f, 2.5f);
				break;
			case 11:
				ogl_Global.makeSamidare(ogl_Global.player2);
				ai = new ArtificialInstinct(2.0f, 2.0f, 2.5f, 2.5f, 2.5f, 2.5f);
				break;
			case 12:
				ogl_Global.makeHiiragi(ogl_Global.player2);
				ai = new ArtificialInstinct(1.0f, 1.0f, 1.5f, 1.5f, 1.5f, 1.8f);
				break;
			case 13:
				ogl_Global.makeKudan(ogl_Global.player2);
				ai = new ArtificialInstinct(1.0f, 1.0f, 1.5f, 1.5f, 1.5f, 1.8f);
				break;
			case 14:
				ogl_Global.makeDroid(ogl_Global.player2);
				ai = new ArtificialInstinct(1.2f, 1.5f, 1.5f, 1.8f, 2.0f, 2.0f);
				break;
			case 15:
				ogl_Global.makeHibachi(ogl_Global.player2);
				ai = new ArtificialInstinct(1.0f, 1.5f, 1.5f, 1.0f, 1.5f, 1.5f);
				break;
			case 16:
				ogl_Global.makeSaburoh(ogl_Global.player2);
				ai = new ArtificialInstinct(1.0f, 1.5f, 1.5f, 1.0f, 1.5f, 1.0f);
				break;
			case 17:
				ogl_Global.makeTsubaki(ogl_Global.player2);
				ai = new ArtificialInstinct(1.5f, 2.0f, 1.5f, 1.5f, 2.5f, 2.0f);
				break;
			case 18:
				ogl_Global.makeKawahagi(ogl_Global.player2);
				ai = new ArtificialInstinct(1.5f, 2.5f, 2.0f, 1.5f, 2.5f, 2.0f);
				break;
			default:
				break;
			}

			// This switches the phase to PHASE_PLAYING, so the character building above runs once
			// per fight.
			this.prepareFightStage();
			break;
		case ogl_Global.PHASE_PLAYING:
			switch (ogl_Global.fightPhase) {
			case ogl_Global.F_PHASE_START:
				// Intro: both fighters update with false. At step 10 both take the setStateRei
				// pose. After step 180, about 6 s at 33 ms a step, the fight begins with the
				// counter reset.
				ogl_Global.mStageCount++;

				ogl_Global.player1.update(ogl_Global.player2, false);
				ogl_Global.player2.update(ogl_Global.player1, false);

				if (ogl_Global.mStageCount == 10) {
					// ファイティングポーズ
					ogl_Global.player1.setStateRei();
					ogl_Global.player2.setStateRei();
				} else if (ogl_Global.mStageCount > 180) {
					ogl_Global.fightPhase = ogl_Global.F_PHASE_PLAYING;
					ogl_Global.mStageCount = 0;
				}
				break;
			case ogl_Global.F_PHASE_PLAYING:
				// 人工知能
				if (ogl_Global.player2.action == PlayerClass.ST_STAND
						|| ogl_Global.player2.action == PlayerClass.ST_FRONT
						|| ogl_Global.player2.action == PlayerClass.ST_BACK) {
					// The CPU gets a new command only while player2 is standing, moving front or
					// moving back. This keeps an attack or guard already under way from being
					// replaced.
					int clsai_action = ai.decideAction(ogl_Global.player2,
							ogl_Global.player1);
					switch (clsai_action) {
					case ArtificialInstinct.CMD_ATK1: // 片手刺
						ogl_Global.player2.setAttack(PlayerClass.ST_ATTACK01);
						break;
					case ArtificialInstinct.CMD_ATK2: // オーバーヘッドキック
						ogl_Global.player2.setAttack(PlayerClass.ST_ATTACK02);
						break;
					case ArtificialInstinct.CMD_ATK3: // 前蹴り
						ogl_Global.player2.setAttack(PlayerClass.ST_ATTACK03);
						break;
					case ArtificialInstinct.CMD_BK: // 踏み込み
						ogl_Global.player2.setAttack(PlayerClass.ST_BACK);
						break;
					case ArtificialInstinct.CMD_GRDUP: // ただのガード
						ogl_Global.player2.setStateGuard(1, 0);
						break;
					case ArtificialInstinct.CMD_GRDDOWN: // 身構えガード
						ogl_Global.player2.setStateGuard(3, 0);
						break;
					case ArtificialInstinct.CMD_WTAP: // スタイル変更
						ogl_Global.player2.changeStyle();
						break;
					default:
						break;
					}
				}

				// Both fighters advance with true only after both sides' commands are set for this
				// step.
				ogl_Global.player1.update(ogl_Global.player2, true);
				ogl_Global.player2.update(ogl_Global.player1, true);

				// The motion frames for the current action come from motions_stA when style is 0
				// and from motions_stB otherwise. They are passed to hit as attacker and defender
				// frames.
				PlayerMotionClass currentP1;
				// オブジェクトの種類に応じて、動作フレーム情報の参照元を切り替え
				if (ogl_Global.player1.style == 0) {
					currentP1 = ogl_Global.player1.motions_stA.get(ogl_Global.player1.action);
				} else {
					currentP1 = ogl_Global.player1.motions_stB.get(ogl_Global.player1.action);
				}
				PlayerMotionClass currentP2;
				// オブジェクトの種類に応じて、動作フレーム情報の参照元を切り替え
				if (ogl_Global.player2.style == 0) {
					currentP2 = ogl_Global.player2.motions_stA.get(ogl_Global.player2.action);
				} else {
					currentP2 = ogl_Global.player2.motions_stB.get(ogl_Global.player2.action);
				}

				// 当たり判定
				if (ogl_Global.winner == 0) {
					// A hit result of 4 decides the round. player1 is checked first, and player2's
					// check still runs in the same step, so two decisive hits in one step give
					// winner 3.
					if (ogl_Global.player1.hit(ogl_Global.player2, currentP1,
							currentP2) == 4) {
						ogl_Global.winner = 1;
						ogl_Global.fightPhase = ogl_Global.F_PHASE_END;
						ogl_Global.mStageCount = 0;
					}
					if (ogl_Global.player2.hit(ogl_Global.player1, currentP2,
							currentP1) == 4) {
						if (ogl_Global.winner == 1) {
							ogl_Global.winner = 3;
							ogl_Global.fightPhase = ogl_Global.F_PHASE_END;
							ogl_Global.mStageCount = 0;
						} else {
							ogl_Global.winner = 2;
							ogl_Global.fightPhase = ogl_Global.F_PHASE_END;
							ogl_Global.mStageCount = 0;
						}
					}
				}
				break;
			case ogl_Global.F_PHASE_END:
				// End: at step 60 the winner poses. A player1 win in survival adds one to
				// score_survival. A draw gets no pose. From step 121 on, taps are accepted.
				ogl_Global.mStageCount++;

				ogl_Global.player1.update(ogl_Global.player2, false);
				ogl_Global.player2.update(ogl_Global.player1, false);

				if (ogl_Global.mStageCount == 60) {
					// 勝利ポーズ
					switch (ogl_Global.winner) {
					case 1:
						if (ogl_Global.gamemode == ogl_Global.GM_SURVIVAL)
							ogl_Global.score_survival++;
						ogl_Global.player1.setStateRei();
						break;
					case 2:
						ogl_Global.player2.setStateRei();
						break;
					default:
						break;
					}
				} else if (ogl_Global.mStageCount > 120) {
					// 最後の相手に勝利した時
					if (ogl_Global.winner == 1 && ogl_Global.gamemode != ogl_Global.GM_SURVIVAL
							&& ogl_Global.select02 == ogl_Global.cpu_chara_list.length) {
						// Only a story win over the final listed opponent leaves automatically.
						// Every other outcome waits here for singleTapSurface.
						ogl_Global.phase = ogl_Global.PHASE_OVER;
						ogl_Global.mStageCount = 0;
					}
				}
				break;
			default:
				break;
			} // end switch (fightPhase)
			break;
		case ogl_Global.PHASE_OVER:
			ogl_Global.mStageCount++;
			// 4 * 60 = 240 steps, about 7.9 s at 33 ms a step, before returning to the title with
			// both selections reset to 1.
			if (ogl_Global.mStageCount > 4 * 60) { // モード選択画面に戻る
				ogl_Global.phase = ogl_Global.PHASE_TITLE;
				ogl_Global.mStageCount = 0;
				ogl_Global.select01 = 1;
				ogl_Global.select02 = 1;
			}
			break;
		}
	}

	/**
	 * Pause and resume only flip the flag. The thread keeps looping either way.
	 */
	public void resumeGameThread() {
		mIsActive = true;
	}

	public void pauseGameThread() {
		mIsActive = false;
	}

	public boolean isActive() {
		return mIsActive;
	}

	@Override
	public void run() {
		mIsActive = true;
		long backupTime = System.currentTimeMillis();

		while (true) {
			try {
				// An interrupt is printed and then ignored, so the loop never exits.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// While paused, backupTime follows the clock, so resuming does not replay the paused
			// time as a burst of steps.
			if (!mIsActive) {
				backupTime = System.currentTimeMillis();
				continue;
			}

			long lastUpdateTime = System.currentTimeMillis();
			long diff = lastUpdateTime - backupTime;	// backupTimeからの経過時間
			// Catch-up loop: 80 ms elapsed gives two updates with diff left at 14, and backupTime
			// becomes now - 14 so those 14 ms count toward the next tick. Ticks are still used up
			// while ogl_Global.gl is null or ogl_set is not 256, so that time passes with no
			// logic.
			while (diff >= 33) {	// タイマー間隔
				diff -= 33;
				if (ogl_Global.gl != null) {
					if (ogl_Global.ogl_set == 256) {
						update();
					}
				}
			}
			backupTime = lastUpdateTime - diff;
		}
	}
}

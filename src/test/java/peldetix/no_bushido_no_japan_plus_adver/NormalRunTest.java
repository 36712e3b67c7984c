/*
 * Plays normal mode through taps, flicks and the back key as a user would, with the game thread
 * held and moved by tick and frame. The tests check phase changes, sounds played, textures drawn
 * and the retry button, across a won round, a lost round and a retry, the last opponent's ending,
 * backing out, recreation and the flick directions.
 */
package peldetix.no_bushido_no_japan_plus_adver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NormalRunTest extends GameHarness {

	private void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** The number of vertices drawn right after the texture of resource was bound. */
	private int drawnWith(int resource) {
		int at = display.calls.indexOf("glBindTexture(3553, " + ogl_TextureManager.textures.get(resource) + ")");
		while (!display.calls.get(at).startsWith("glDrawArrays"))
			at++;
		String call = display.calls.get(at);
		return Integer.parseInt(call.substring(call.lastIndexOf(' ') + 1, call.length() - 1));
	}

	@Test
	public void normalRunPicksACharacterWinsAndMeetsTheNextOpponent() throws Exception {
		start(true);
		tap(ogl_Global.menuButtonPosX, ogl_Renderer.menuButtonY(0));
		assertEquals(ogl_Global.PHASE_SELECT, ogl_Global.phase);
		assertEquals(ogl_Global.GM_NORMAL, ogl_Global.gamemode);
		assertTrue(played(ogl_Global.sem, R.raw.se_ok));
		frame();
		assertTrue(drew(R.drawable.select_charas) && drew(R.drawable.btn_decide));

		// x 0.583 and y 1.667 fall in column 3, row 0 of the 6-column grid, which charaAt reports
		// as 4.
		tap(-3.5f + 3.5f * 7.0f / 6, 2.25f - 0.5f * 3.5f / 3); // 4th of the top row
		assertEquals(4, ogl_Global.select01);
		assertTrue(played(ogl_Global.sem, R.raw.se_select_select));
		tap(0, -2.25f);
		assertEquals(ogl_Global.PHASE_PRE_READ_DATA, ogl_Global.phase);
		assertTrue(played(ogl_Global.sem, R.raw.se_select_decide));

		loadFight();
		assertEquals(4, ogl_Global.player1.charaNum);
		// Tapping NORMAL reset select02 to 1, so the first opponent is cpu_chara_list[0].
		assertEquals(ogl_Global.cpu_chara_list[0], ogl_Global.player2.charaNum);
		assertEquals(14, ogl_Global.player1.motions_stB.size());
		assertEquals(12, ogl_Global.player2.textureIndex.size());

		playUntil("players close in", 300, () -> ogl_Global.player2.posX - ogl_Global.player1.posX < 0.8f);
		for (PlayerClass p : new PlayerClass[] { ogl_Global.player1, ogl_Global.player2 })
			assertTrue(display.calls.contains("glBindTexture(3553, " + p.getTextureId(p.getCurrentMotion().textureId) + ")"));
		flick(0);
		assertEquals(PlayerClass.ST_ATTACK01, ogl_Global.player1.action);
		playUntil("player 2 falls", 30, () -> ogl_Global.winner == 1);
		assertTrue(played(ogl_Global.sem_atk_p01, R.raw.se_atk01));
		assertTrue(played(ogl_Global.sem, R.raw.se_hit002));
		assertEquals(PlayerClass.ST_DOWN, ogl_Global.player2.action);
		// The flag is back to 0 because drawFight used it to spawn the blood drawn below.
		assertEquals(0, ogl_Global.blood02Flg);
		assertTrue(drawnWith(R.drawable.particle_blood) > 0);
		assertTrue(drew(R.drawable.msg_win));

		tap(0, 0); // too early: the round's end has not run out
		assertEquals(ogl_Global.PHASE_PLAYING, ogl_Global.phase);
		playUntil("round ends", 130, () -> ogl_Global.mStageCount > 120);
		tap(0, 0);
		assertEquals(ogl_Global.PHASE_PRE_READ_DATA, ogl_Global.phase);
		// After the end runs out, a tap moves on to the next opponent in the list.
		assertEquals(2, ogl_Global.select02);
		loadFight();
		assertEquals(ogl_Global.cpu_chara_list[1], ogl_Global.player2.charaNum);
	}

	@Test
	public void lostRoundShowsRetryWhichFightsTheSameOpponentAgainAndHidesOnBack() throws Exception {
		start(true);
		enterFight(0, 2);
		loseRound();
		frame();
		assertTrue(drew(R.drawable.msg_lose));
		Button retry = ReflectionHelpers.getField(activity, "mRetryButton");
		assertEquals(View.VISIBLE, retry.getVisibility());
		assertEquals("Retry", retry.getText().toString());

		// In normal mode a tap after a lost round does not move on; only the retry button does.
		tap(0, 0); // a tap does not move on in normal mode
		assertEquals(ogl_Global.PHASE_PLAYING, ogl_Global.phase);
		retry.performClick();
		assertEquals(View.INVISIBLE, retry.getVisibility());
		assertEquals(ogl_Global.PHASE_PRE_READ_DATA, ogl_Global.phase);
		loadFight();
		// A retry keeps select02, so the same opponent is fought again.
		assertEquals(1, ogl_Global.select02);
		assertEquals(2, ogl_Global.player1.charaNum);

		loseRound();
		frame();
		assertEquals(View.VISIBLE, retry.getVisibility());
		back();
		// The next frame computes retry as false and posts the hide to the UI thread.
		frame();
		assertEquals(View.INVISIBLE, retry.getVisibility());
	}

	@Test
	public void beatingTheLastOpponentShowsTheEndingThenTheTitle() throws Exception {
		start(true);
		tap(ogl_Global.menuButtonPosX, ogl_Renderer.menuButtonY(0));
		// Starting at the last opponent makes a single win finish the run.
		ogl_Global.select02 = ogl_Global.cpu_chara_list.length;
		selectAndFight(7);
		winRound();
		assertEquals(ogl_Global.PHASE_OVER, ogl_Global.phase);
		frame();
		assertTrue(drew(R.drawable.ending));
		// After these ticks on the ending the game is back at the title with both choices reset to
		// 1.
		tick(241);
		assertEquals(ogl_Global.PHASE_TITLE, ogl_Global.phase);
		assertEquals(1, ogl_Global.select01);
		assertEquals(1, ogl_Global.select02);
	}

	@Test
	public void backInAFightReturnsToTheTitleAndTheFirstBackThereShowsTheInterstitialOnce() throws Exception {
		start(true);
		enterFight(0, 5);
		back();
		assertEquals(ogl_Global.PHASE_TITLE, ogl_Global.phase);
		assertEquals(1, ogl_Global.select01);
		assertTrue(played(ogl_Global.sem, R.raw.se_cancel));
		// The log is cleared so only the interstitial entries from the two backs at the title are
		// counted.
		ShadowLog.clear();
		back();
		back();
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	@Test
	public void recreationInAFightResumesLoadingWithTheSameChoices() throws Exception {
		start(true);
		enterFight(1, 3);
		int enemy = ogl_Global.select02;
		ogl_Global.score_survival = 2;
		controller.recreate();
		// The activity is rebuilt, so the harness fetches the new activity, thread and view; the
		// choices survive, and the phase returns to PRE_READ_DATA so the textures load again on
		// the new surface.
		attach(true);
		assertEquals(ogl_Global.PHASE_PRE_READ_DATA, ogl_Global.phase);
		assertEquals(3, ogl_Global.select01);
		assertEquals(enemy, ogl_Global.select02);
		assertEquals(ogl_Global.GM_SURVIVAL, ogl_Global.gamemode);
		assertEquals(2, ogl_Global.score_survival);
	}

	@Test
	public void flicksByDirectionAndDoubleTapDriveThePlayer() throws Exception {
		start(true);
		enterFight(0, 2);
		// Each angle sits in one of flick()'s 60-degree sectors.
		int[][] flicks = { { 0, PlayerClass.ST_ATTACK01 }, { 60, PlayerClass.ST_ATTACK02 },
				{ 120, PlayerClass.ST_GUARD_UP }, { 180, PlayerClass.ST_BACK }, { 240, PlayerClass.ST_GUARD_DOWN },
				{ 300, PlayerClass.ST_ATTACK03 } };
		for (int[] f : flicks) {
			// A fresh stand before each flick, since moves start only from standing.
			ogl_Global.player1.setStateStand();
			flick(f[0]);
			assertEquals("flick at " + f[0], f[1], ogl_Global.player1.action);
		}
		ogl_Global.player1.setStateStand();
		// Two taps 100 ms apart make a double tap, which switches player 1 to style 1.
		touch(MotionEvent.ACTION_DOWN, 400, 300, 0);
		touch(MotionEvent.ACTION_UP, 400, 300, 20);
		touch(MotionEvent.ACTION_DOWN, 400, 300, 100);
		touch(MotionEvent.ACTION_UP, 400, 300, 120);
		assertEquals(1, ogl_Global.player1.style);
	}
}

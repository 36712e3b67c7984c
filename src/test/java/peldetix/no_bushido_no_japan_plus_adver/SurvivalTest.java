/*
 * Robolectric tests of player registration and survival score handling, run against a local
 * ScoreServer that is started before each test and stopped after it. register drives the title
 * ENTRY dialog through Robolectric's dialog shadows and waits for the progress dialog to close, so
 * each test that needs a user calls it first. The tests then check ogl_Global, the
 * "SamuraiRanking" preferences and the result codes of SurvivalScore.sendSurvivalScore. As the
 * labels in the last test name them, the codes are 1 accepted, 2 no such user, 3 illegal, 4 not
 * better and 5 no server.
 */
package peldetix.no_bushido_no_japan_plus_adver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class SurvivalTest extends GameHarness {
	private ScoreServer scoreServer;

	@Before
	public void startScoreServer() throws Exception {
		// the stand-in answers over HTTPS alone: what the game sends in plain HTTP never reaches it
		scoreServer = ScoreServer.start();
		// The server is started first, so its proxy and certificate settings are already in place
		// for the JVM when the game starts.
		start(true);
	}

	@After
	public void stopScoreServer() {
		scoreServer.stop();
	}

	private SharedPreferences saved() {
		return activity.getSharedPreferences("SamuraiRanking", 0);
	}

	/** ENTRY on the title, the nickname, OK; waits until the progress closes. */
	private void register(String nickname) throws Exception {
		ogl_Global.phase = ogl_Global.PHASE_TITLE;
		// Menu button row 2 is ENTRY; this tap opens the nickname dialog that is read next.
		tap(ogl_Global.menuButtonPosX, ogl_Renderer.menuButtonY(2));
		AlertDialog entry = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(entry).getView()).setText(nickname);
		entry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work that the OK click posted to the main looper, which is what opens the
		// progress dialog.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		// Polls up to 500 times at 10 ms, about 5 s, idling the main looper on each pass so that
		// work posted back to it, such as closing the dialog, can run.
		for (int i = 0; i < 500 && progress.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse("progress closes", progress.isShowing());
	}

	@Test
	public void registrationSavesTheNewUser() throws Exception {
		register("kaede");
		assertEquals("kaede", ogl_Global.rk_name);
		assertFalse(ogl_Global.rk_id.isEmpty() || ogl_Global.rk_secid.isEmpty());
		// A successful registration leaves rk_userentry at 2, the same value StartTest seeds for a
		// registered user.
		assertEquals(2, ogl_Global.rk_userentry);
		assertEquals("kaede", saved().getString("rk_name", ""));
		assertEquals(ogl_Global.rk_id, saved().getString("rk_id", ""));
		assertEquals(ogl_Global.rk_secid, saved().getString("rk_secid", ""));
		assertEquals(2, saved().getInt("rk_userentry", 0));
	}

	@Test
	public void failedRegistrationsCloseTheProgressAndKeepTheSavedUser() throws Exception {
		register("kaede");
		String id = ogl_Global.rk_id;
		register(""); // refused by the server
		// The empty nickname is refused, so the first user's name and id stay both in memory and
		// in the preferences.
		assertEquals("kaede", ogl_Global.rk_name);
		assertEquals(id, saved().getString("rk_id", ""));
		// With the server stopped the request cannot connect, yet register still requires the
		// progress dialog to close.
		scoreServer.stop();
		register("ren"); // no server
		assertEquals(id, ogl_Global.rk_id);
		assertEquals("kaede", saved().getString("rk_name", ""));
	}

	@Test
	public void survivalRunCountsWinsThenScoresSendsAndSavesTheBest() throws Exception {
		register("kaede");
		enterFight(1, 5);
		assertEquals(ogl_Global.GM_SURVIVAL, ogl_Global.gamemode);
		assertEquals(0, ogl_Global.score_survival);
		assertTrue(drew(R.drawable.score_digits) && drew(R.drawable.score_wins));
		// Each win followed by a tap goes to PRE_READ_DATA for the next fight. Two wins and then a
		// loss leave score_survival at 2.
		winRound();
		tap(0, 0);
		assertEquals(ogl_Global.PHASE_PRE_READ_DATA, ogl_Global.phase);
		loadFight();
		winRound();
		tap(0, 0);
		loadFight();
		loseRound();
		assertEquals(2, ogl_Global.score_survival);
		tap(0, 0);
		assertEquals(ogl_Global.PHASE_SCORE, ogl_Global.phase);
		// This run's best is stored at ranking index 4 and saved under ranking_04.
		assertEquals(2, (int) ogl_Global.ranking.get(4));
		assertEquals(2, saved().getInt("ranking_04", 0));

		// The score is sent in the background once PHASE_SCORE is reached, so this waits up to
		// about 5 s for send_score_result to leave 0.
		for (int i = 0; i < 500 && thread.survivalScore.send_score_result == 0; i++)
			Thread.sleep(10);
		assertEquals(1, thread.survivalScore.send_score_result);
		frame();
		assertTrue(drew(R.drawable.score_digits) && drew(R.drawable.result_1));
		// Sending the same 2 again gives 4, because the server accepts only a score above the best
		// it already holds for that character.
		assertEquals("the server keeps the score", 4, thread.survivalScore.sendSurvivalScore());
		tap(0, 0);
		assertEquals(ogl_Global.PHASE_TITLE, ogl_Global.phase);
	}

	@Test
	public void lowerScoreKeepsTheSavedBest() throws Exception {
		// The state is set directly instead of playing: a saved best of 5 at index 0 for select01
		// 1, a current score of 3, and a fight that has ended.
		ogl_Global.ranking.set(0, 5);
		ogl_Global.select01 = 1;
		ogl_Global.gamemode = ogl_Global.GM_SURVIVAL;
		ogl_Global.score_survival = 3;
		ogl_Global.phase = ogl_Global.PHASE_PLAYING;
		ogl_Global.fightPhase = ogl_Global.F_PHASE_END;
		ogl_Global.winner = 2;
		ogl_Global.mStageCount = 121;
		thread.singleTapSurface();
		assertEquals(ogl_Global.PHASE_SCORE, ogl_Global.phase);
		// 3 does not beat 5, so the ranking keeps 5 and nothing is written; ranking_00 reads back
		// as the default 0.
		assertEquals(5, (int) ogl_Global.ranking.get(0));
		assertEquals(0, saved().getInt("ranking_00", 0));
	}

	@Test
	public void scoreSendingTellsEachOutcomeApart() throws Exception {
		register("kaede");
		// sendSurvivalScore returns its result code directly, so each outcome below can be checked
		// in order.
		SurvivalScore sender = new SurvivalScore(activity);
		ogl_Global.select01 = 3;
		ogl_Global.score_survival = 4;
		assertEquals("accepted", 1, sender.sendSurvivalScore());
		// The same 4 sent again is not above the stored best.
		assertEquals("not better", 4, sender.sendSurvivalScore());
		ogl_Global.score_survival = -1;
		assertEquals("illegal", 3, sender.sendSurvivalScore());
		String secret = ogl_Global.rk_secid;
		// The appended digit makes the secret no longer match the registered one.
		ogl_Global.rk_secid = secret + "0";
		assertEquals("no such user", 2, sender.sendSurvivalScore());
		// Restored so that the final failure comes only from the stopped server.
		ogl_Global.rk_secid = secret;
		scoreServer.stop();
		assertEquals("no server", 5, sender.sendSurvivalScore());
	}
}

/*
 * Robolectric tests that start MainActivity through GameHarness and check its lifecycle against
 * the global game state in ogl_Global. The first test seeds the "SamuraiRanking" preferences,
 * builds the activity and checks what start-up loaded. It then shows that the game thread stays
 * idle until the renderer gets a surface, and ticks afterwards. The second test pauses, resumes
 * and destroys the activity. It checks through the recording shadow that sound pools are stopped
 * and released, and through the recorded GL calls that every player texture is deleted.
 */
package peldetix.no_bushido_no_japan_plus_adver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.RecordingSoundPool.class)
public class StartTest extends GameHarness {

	/** Records which sound pools were stopped and released. */
	@Implements(SoundPool.class)
	public static class RecordingSoundPool extends ShadowSoundPool {
		/**
		 * These sets are static, so pools from every SoundPool instance collect in the same sets.
		 * Each call adds its pool whatever stream id is given, and nothing in this class clears
		 * the sets.
		 */
		static Set<SoundPool> stopped = new HashSet<SoundPool>();
		static Set<SoundPool> released = new HashSet<SoundPool>();
		@RealObject
		SoundPool pool;

		@Implementation
		protected void stop(int streamId) {
			stopped.add(pool);
		}

		@Implementation
		protected void release() {
			released.add(pool);
		}
	}

	@Test
	public void startReadsSavedStateDrawsTitleAndTicksOnceTheSurfaceIsSet() throws Exception {
		// Only ranking_00 and ranking_17 are saved, so the entries between them must fall back to
		// 0, as the check on index 8 shows. commit() writes synchronously, before the activity
		// reads the preferences.
		RuntimeEnvironment.getApplication().getSharedPreferences("SamuraiRanking", 0).edit()
				.putInt("ranking_00", 3).putInt("ranking_17", 9).putString("rk_name", "kaede")
				.putString("rk_id", "7").putString("rk_secid", "f00d").putInt("rk_userentry", 2).commit();
		controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
		thread = controller.get().mGameThread;

		assertEquals(18, ogl_Global.ranking.size());
		assertEquals(3, (int) ogl_Global.ranking.get(0));
		assertEquals(0, (int) ogl_Global.ranking.get(8));
		assertEquals(9, (int) ogl_Global.ranking.get(17));
		assertEquals("kaede", ogl_Global.rk_name);
		assertEquals("7", ogl_Global.rk_id);
		assertEquals("f00d", ogl_Global.rk_secid);
		assertEquals(2, ogl_Global.rk_userentry);
		assertTrue(thread.isAlive());
		assertTrue(played(ogl_Global.sem_bgm, R.raw.se_bgm));

		// no tick before the surface is set
		ogl_Global.phase = ogl_Global.PHASE_OVER;
		ogl_Global.mStageCount = 0;
		Thread.sleep(300);
		assertEquals(0, ogl_Global.mStageCount);

		ogl_Global.phase = ogl_Global.PHASE_TITLE;
		thread.renderer.onSurfaceCreated(display.gl, null);
		thread.renderer.onSurfaceChanged(display.gl, WIDTH, HEIGHT);
		frame();
		assertTrue(drew(R.drawable.title) && drew(R.drawable.btn_normal) && drew(R.drawable.btn_survival)
				&& drew(R.drawable.btn_entry));
		// These are the values expected after onSurfaceChanged with the harness's WIDTH and
		// HEIGHT.
		assertEquals(256, ogl_Global.ogl_set);
		assertEquals(1.0f, ogl_Global.scrUnit, 0.0001f);

		ogl_Global.phase = ogl_Global.PHASE_OVER;
		// Polls every 10 ms for at most 200 passes, about 2 s, because the game thread ticks on
		// its own schedule.
		for (int i = 0; i < 200 && ogl_Global.mStageCount == 0; i++)
			Thread.sleep(10);
		assertTrue(ogl_Global.mStageCount > 0);
	}

	@Test
	public void pauseHoldsThreadAndSoundsResumeRestartsDestroyFreesTexturesAndSounds() throws Exception {
		start(true);
		ogl_Global.phase = ogl_Global.PHASE_PRE_READ_DATA;
		frame();
		frame();
		List<Integer> textures = new ArrayList<Integer>(ogl_Global.player1.textureIndex.values());
		textures.addAll(ogl_Global.player2.textureIndex.values());
		// Two frames in PRE_READ_DATA must leave 24 texture names in total across both players.
		assertEquals(24, textures.size());

		controller.pause();
		assertFalse(thread.isActive());
		// Pausing must stop streams on each of these pools, not only on the background music pool.
		assertTrue(RecordingSoundPool.stopped.contains(pool(ogl_Global.sem_bgm)));
		assertTrue(RecordingSoundPool.stopped.contains(pool(ogl_Global.sem)));
		assertTrue(RecordingSoundPool.stopped.contains(pool(ogl_Global.sem_atk_p01)));
		controller.resume();
		assertTrue(thread.isActive());

		// Cleared so that the checks below see only the GL calls made during teardown.
		display.calls.clear();
		controller.pause().stop().destroy();
		controller = null;
		for (int texture : textures)
			assertTrue(display.calls.contains("glDeleteTextures(1, [" + texture + "], 0)"));
		assertTrue(ogl_Global.player1.textureIndex.isEmpty() && ogl_Global.player2.textureIndex.isEmpty());
		assertTrue(ogl_TextureManager.textures.isEmpty());
		assertTrue(RecordingSoundPool.released.contains(pool(ogl_Global.sem_bgm))
				&& RecordingSoundPool.released.contains(pool(ogl_Global.sem))
				&& RecordingSoundPool.released.contains(pool(ogl_Global.sem_atk_p01))
				&& RecordingSoundPool.released.contains(pool(ogl_Global.sem_atk_p02)));
	}
}

/*
 * Starts the game under Robolectric with a local score server and drives the renderer as a display
 * would: surface created, an 800x600 size, then frames about every 33 ms for three seconds. It
 * then matches each bind call to the resource name of its texture and prints the last frame's
 * draws on the title screen, one line per texture with its vertex array and draw call.
 */
package peldetix.no_bushido_no_japan_plus_adver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.RecordingGL10;
import standin.ScoreServer;

/**
 * The game's start on this machine: builds MainActivity under Robolectric (create, start,
 * resume), plays the display's part with the GL stand-in for a few seconds and prints what the
 * title screen drew. Run with: mvn -q test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void start() throws Exception {
		ScoreServer scoreServer = ScoreServer.start();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)
				.create().start().resume();
		MainActivity activity = controller.get();
		ogl_Renderer renderer = activity.mGameThread.renderer;

		RecordingGL10 display = new RecordingGL10();
		// The renderer does not use the config, so null is passed.
		renderer.onSurfaceCreated(display.gl, null);
		renderer.onSurfaceChanged(display.gl, 800, 600);
		for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(33)) {
			// Cleared before each frame, so after the loop only the last frame's calls remain.
			display.calls.clear();
			renderer.onDrawFrame(display.gl);
			// Runs whatever the frame posted to the main thread, such as the retry button update.
			shadowOf(Looper.getMainLooper()).idle();
		}

		Map<String, String> names = new HashMap<String, String>();
		// 3553 is GL_TEXTURE_2D, so the keys are the exact bind calls each loaded texture
		// produces.
		for (Map.Entry<Integer, Integer> texture : ogl_TextureManager.textures.entrySet())
			names.put("glBindTexture(3553, " + texture.getValue() + ")",
					activity.getResources().getResourceEntryName(texture.getKey()));
		System.out.println("Phase " + ogl_Global.phase + " (title), one frame's draws on a 800x600 display:");
		String texture = "";
		// The last bound texture names each following vertex array, and each glDrawArrays ends its
		// line.
		for (String call : display.calls) {
			if (names.containsKey(call))
				texture = names.get(call);
			else if (call.startsWith("glVertexPointer"))
				System.out.print("  " + texture + " at " + call.substring(call.indexOf('['), call.lastIndexOf(']') + 1));
			else if (call.startsWith("glDrawArrays"))
				System.out.println(" -> " + call);
		}
		controller.pause().stop().destroy();
		scoreServer.stop();
	}
}

package peldetix.no_bushido_no_japan_plus_adver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import standin.RecordingGL10;

/**
 * Starts MainActivity as the program does and plays the display's part: frames are drawn through
 * the GL stand-in, touches go to the GL view in pixels, and game ticks are run one by one.
 */
abstract class GameHarness {
	static final int WIDTH = 800;
	static final int HEIGHT = 600;

	ActivityController<MainActivity> controller;
	MainActivity activity;
	MyGameThread thread;
	ogl_GlSurfaceView view;
	RecordingGL10 display = new RecordingGL10();

	/** CPU that sends one fixed command (ArtificialInstinct.CMD_*) whenever it may act. */
	static class FixedCpu extends ArtificialInstinct {
		int command;

		FixedCpu(int command) {
			super(1, 1, 1, 1, 1, 1);
			this.command = command;
		}

		@Override
		public int decideAction(PlayerClass me, PlayerClass enemy) {
			return command;
		}
	}

	/** Starts the activity; with held, the game thread is paused so that tick() alone runs it. */
	void start(boolean held) throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
		attach(held);
	}

	void attach(boolean held) throws Exception {
		activity = controller.get();
		thread = activity.mGameThread;
		if (held) {
			// run() marks the thread active when it starts: pause it only after that
			while (thread.getState() != Thread.State.TIMED_WAITING)
				Thread.sleep(1);
			thread.pauseGameThread();
		}
		// The GL view is taken as the first child of the content view's first child, which depends
		// on MainActivity's layout.
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		view = (ogl_GlSurfaceView) root.getChildAt(0);
		// The renderer is driven by hand with the recording GL; frame() then draws on the test
		// thread.
		thread.renderer.onSurfaceCreated(display.gl, null);
		// At 800x600 scrUnit is 1.0, which tap() below relies on.
		thread.renderer.onSurfaceChanged(display.gl, WIDTH, HEIGHT);
	}

	@After
	public void pauseGame() {
		if (controller != null)
			controller.pause();
	}

	void tick(int count) throws Exception {
		// update is reached by reflection; each invoke is one game tick on the test thread.
		Method update = MyGameThread.class.getDeclaredMethod("update");
		update.setAccessible(true);
		for (int i = 0; i < count; i++)
			update.invoke(thread);
	}

	void frame() {
		display.calls.clear();
		thread.renderer.onDrawFrame(display.gl);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Ticks and draws until the condition holds, failing after limit ticks. */
	void playUntil(String what, int limit, java.util.function.BooleanSupplier condition) throws Exception {
		// The condition is checked before each tick, so nothing runs if it already holds.
		for (int i = 0; i < limit && !condition.getAsBoolean(); i++) {
			tick(1);
			frame();
		}
		assertTrue(what, condition.getAsBoolean());
	}

	/** A tap at world coordinates (x, y). */
	void tap(float x, float y) {
		// This inverts ogl_GlSurfaceView.tap. World (0, -2.25) gives pixel (400, 525).
		float px = (x / (8 * ogl_Global.scrUnit) + 0.5f) * WIDTH;
		float py = (0.5f - y / 6) * HEIGHT;
		touch(MotionEvent.ACTION_DOWN, px, py, 0);
		touch(MotionEvent.ACTION_UP, px, py, 30);
		// Idling 400 ms lets the double-tap timeout pass, so the detector reports a confirmed
		// single tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	/** A flick of 200 pixels, angle in degrees counter-clockwise from the opponent's side. */
	void flick(double angle) {
		float dx = (float) (200 * Math.cos(Math.toRadians(angle)));
		// The sign is negative because the screen's y grows downward; the view flips it back.
		float dy = (float) (-200 * Math.sin(Math.toRadians(angle)));
		touch(MotionEvent.ACTION_DOWN, 400, 300, 0);
		// 200 pixels in 40 ms is 5000 pixels a second, fast enough to count as a fling.
		touch(MotionEvent.ACTION_MOVE, 400 + dx / 2, 300 + dy / 2, 20);
		touch(MotionEvent.ACTION_UP, 400 + dx, 300 + dy, 40);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	private long downTime;

	void touch(int action, float x, float y, long after) {
		if (action == MotionEvent.ACTION_DOWN)
			downTime = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(downTime, downTime + after, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** From the title: the mode's button (0 NORMAL, 1 SURVIVAL), character chara, decide, the fight. */
	void enterFight(int mode, int chara) throws Exception {
		tap(ogl_Global.menuButtonPosX, ogl_Renderer.menuButtonY(mode));
		selectAndFight(chara);
	}

	void selectAndFight(int chara) throws Exception {
		// This assumes 6 columns on a grid spanning x -3.5..3.5, with its top at 2.25 and 3.5
		// high, as in drawSelect.
		int col = (chara - 1) % 6;
		int row = (chara - 1) / 6;
		tap(-3.5f + (col + 0.5f) * 7.0f / 6, 2.25f - (row + 0.5f) * 3.5f / 3);
		// The decide button's centre is x 0, DECIDE_POS_Y -2.25.
		tap(0, -2.25f);
		loadFight();
	}

	/** From phase 2: textures, both characters, the intro; the CPU then does nothing. */
	void loadFight() throws Exception {
		playUntil("fight starts", 10, () -> ogl_Global.phase == ogl_Global.PHASE_PLAYING);
		// The CPU is replaced only after loading, so from here it sends no commands.
		thread.ai = new FixedCpu(ArtificialInstinct.CMD_NONE);
		playUntil("intro ends", 200, () -> ogl_Global.fightPhase == ogl_Global.F_PHASE_PLAYING);
	}

	/** Player 1 walks in and attacks until player 2 falls; then the round's end runs out. */
	void winRound() throws Exception {
		playUntil("players close in", 300,
				() -> ogl_Global.player2.posX - ogl_Global.player1.posX < 0.8f && ogl_Global.player1.action == 2);
		flick(0);
		playUntil("player 2 falls", 30, () -> ogl_Global.winner == 1);
		// The round's end has run out once mStageCount passes 120, the same bound the retry button
		// uses.
		playUntil("round ends", 130, () -> ogl_Global.mStageCount > 120 || ogl_Global.phase != ogl_Global.PHASE_PLAYING);
	}

	/** The CPU attacks the idle player 1 until it falls; then the round's end runs out. */
	void loseRound() throws Exception {
		thread.ai = new FixedCpu(ArtificialInstinct.CMD_ATK1);
		playUntil("player 1 falls", 300, () -> ogl_Global.winner == 2);
		playUntil("round ends", 130, () -> ogl_Global.mStageCount > 120);
	}

	static android.media.SoundPool pool(Object manager) {
		return ReflectionHelpers.getField(manager, "mSoundPool");
	}

	boolean played(Object manager, int sound) {
		return shadowOf(pool(manager)).wasResourcePlayed(sound);
	}

	/** Whether the last frame bound the texture loaded from resource and drew. */
	boolean drew(int resource) {
		// If the resource was never loaded the text holds "null" and matches no call.
		return display.calls.contains("glBindTexture(3553, " + ogl_TextureManager.textures.get(resource) + ")");
	}
}

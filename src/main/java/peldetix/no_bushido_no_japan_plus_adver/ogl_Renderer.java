/*
 * Draws the current phase on the GL thread while holding the game thread's lock, and loads the
 * fixed textures when the surface is created. onSurfaceChanged stores the screen size and scrUnit
 * in ogl_Global and sets the projection, which both drawing and the tap mapping use. Character
 * textures are swapped over two frames: PRE_READ_DATA frees the old sheets, then READ_PNG loads
 * the new ones. The static hit tests use the same positions and sizes as the drawing code, so a
 * tap lands on what is drawn. A retry flag is worked out each frame and mirrored to the activity's
 * button on the UI thread.
 */
package peldetix.no_bushido_no_japan_plus_adver;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;

import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws each phase on the GL thread and loads the textures it needs. The world runs x from
 * -4*scrUnit to 4*scrUnit and y from -3 to 3; the layout below is in those units and is shared
 * with ogl_GlSurfaceView's hit tests.
 */
public class ogl_Renderer implements GLSurfaceView.Renderer {
	private static final float SELECT_POS_Y = 0.5f;
	private static final float DECIDE_POS_Y = -2.25f;
	/**
	 * The character grid always has three rows; drawSelect and charaAt both divide by this column
	 * count, so the highlight and the hit test agree.
	 */
	private static final int SELECT_COLUMNS = ogl_Global.CHARA_NUM / 3;

	private Context context;
	private MyGameThread thread;

	private int texTitle;
	private int[] texMenu = new int[3];
	private int texSelect;
	private int texDecide;
	private int texSpark;
	private int texBlood;
	private int texMsgFight;
	/**
	 * Indexed by ogl_Global.winner; slot 0 stays 0, and drawFight treats 0 as no message.
	 */
	private int[] texMsgResult = new int[4];
	private int texEnding;
	private int texDigits;
	private int texWins;
	/**
	 * Indexed by send_score_result 1..5; slot 0 is never drawn because the score case draws only
	 * when the value is above 0.
	 */
	private int[] texSendResult = new int[6];

	private ParticleSystem2 sparks = new ParticleSystem2(64, 20, 16);
	private ParticleSystem2 blood = new ParticleSystem2(128, 40, 32);

	/**
	 * Holds the last visibility posted to the UI, so the activity is touched only when it changes.
	 */
	private boolean retryShown = false;
	/**
	 * Posted with runOnUiThread because Android views may only be changed on the UI thread, not
	 * the GL thread this renderer runs on.
	 */
	private final Runnable retrySync = new Runnable() {
		public void run() {
			if (retryShown) ogl_Global.mainActivity.showRetryButton();
			else ogl_Global.mainActivity.hideRetryButton();
		}
	};

	public ogl_Renderer(Context context, MyGameThread thread) {
		this.context = context;
		this.thread = thread;
		// Lets the thread and callers reach this renderer as thread.renderer.
		thread.renderer = this;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		ogl_Global.gl = gl;
		gl.glEnable(GL10.GL_BLEND);
		// Standard alpha blending, so transparent texture pixels show what was drawn beneath.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		Resources r = context.getResources();
		texTitle = ogl_GraphicUtil.loadTexture(gl, r, R.drawable.title);
		texMenu[0] = ogl_GraphicUtil.loadTexture(gl, r, R.drawable.btn_normal);
		texMenu[1] = ogl_GraphicUtil.loadTexture(gl, r, R.drawable.btn_survival);
		texMenu[2] = ogl_GraphicUtil.loadTexture(gl, r, R.drawable.btn_entry);
		texSelect = ogl_GraphicUtil.loadTexture(gl, r, R.drawable.select_charas);
		texDecide = ogl_GraphicUtil.loadTexture(gl, r, R.drawable.btn_decide);
		texSpark = ogl_GraphicUtil.loadTexture(gl, r, R.drawable.particle_spark);
		texBlood = ogl_GraphicUtil.loadTexture(gl, r, R.drawable.particle_blood);
		texMsgFight = ogl_GraphicUtil.loadTexture(gl, r, R.drawable.msg_fight);
		texMsgResult[1] = ogl_GraphicUtil.loadTexture(gl, r, R.drawable.msg_win);
		texMsgResult[2] = ogl_GraphicUtil.loadTexture(gl, r, R.drawable.msg_lose);
		texMsgResult[3] = ogl_GraphicUtil.loadTexture(gl, r, R.drawable.msg_draw);
		texEnding = ogl_GraphicUtil.loadTexture(gl, r, R.drawable.ending);
		texDigits = ogl_GraphicUtil.loadTexture(gl, r, R.drawable.score_digits);
		texWins = ogl_GraphicUtil.loadTexture(gl, r, R.drawable.score_wins);
		texSendResult[1] = ogl_GraphicUtil.loadTexture(gl, r, R.drawable.result_1);
		texSendResult[2] = ogl_GraphicUtil.loadTexture(gl, r, R.drawable.result_2);
		texSendResult[3] = ogl_GraphicUtil.loadTexture(gl, r, R.drawable.result_3);
		texSendResult[4] = ogl_GraphicUtil.loadTexture(gl, r, R.drawable.result_4);
		texSendResult[5] = ogl_GraphicUtil.loadTexture(gl, r, R.drawable.result_5);
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		ogl_Global.scrWidth = width;
		ogl_Global.scrHeight = height;
		// Aspect ratio times 0.75: 800x600 gives 1.0 and 1280x720 gives 1.333, so the height
		// always spans 6 units and the width spans 8 * scrUnit.
		ogl_Global.scrUnit = ((float) width / (float) height) * 0.75f;

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(-4.0f * ogl_Global.scrUnit, 4.0f * ogl_Global.scrUnit, -3.0f, 3.0f, -10.0f, 10.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		ogl_Global.ogl_set = 256;
	}

	public void onDrawFrame(GL10 gl) {
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		// ゲームスレッドの更新(update)と同じロックで、途中の状態を描かない
		synchronized (thread) {
			switch (ogl_Global.phase) {
			case ogl_Global.PHASE_TITLE:
				drawTitle(gl);
				break;
			case ogl_Global.PHASE_SELECT:
				drawSelect(gl);
				break;
			// This frame only frees textures and draws nothing but the black clear; loading waits
			// for the next frame in READ_PNG.
			case ogl_Global.PHASE_PRE_READ_DATA:
				if (ogl_Global.player1.textureIndex.size() > 0)
					deleteCharaTextures(gl, 1);
				if (ogl_Global.player2.textureIndex.size() > 0)
					deleteCharaTextures(gl, 2);
				ogl_Global.phase = ogl_Global.PHASE_READ_PNG;
				break;
			case ogl_Global.PHASE_READ_PNG:
				// The phase is not changed here; the empty-map checks stop later frames in
				// READ_PNG from loading the same sheets again.
				if (ogl_Global.player1.textureIndex.size() == 0)
					loadCharaTextures(gl, ogl_Global.player1, ogl_Global.select01);
				if (ogl_Global.player2.textureIndex.size() == 0)
					loadCharaTextures(gl, ogl_Global.player2, ogl_Global.cpu_chara_list[ogl_Global.select02 - 1]);
				break;
			case ogl_Global.PHASE_PLAYING:
				drawFight(gl);
				break;
			case ogl_Global.PHASE_OVER:
				ogl_GraphicUtil.drawTexture(gl, 0.0f, 0.0f, 6.0f, 3.0f, texEnding, 0, 0, 1, 1, 1, 1, 1, 1);
				break;
			case ogl_Global.PHASE_SCORE:
				ogl_GraphicUtil.drawSurvivalScore(gl, -2.0f, 1.0f, 0.6f, 0.6f, texDigits, texWins,
						ogl_Global.score_survival, 3, 1, 1, 1, 1);
				// 0 means no send result yet; 1..5 select a texture from texSendResult.
				int sent = thread.survivalScore.send_score_result;
				if (sent > 0)
					ogl_GraphicUtil.drawTexture(gl, 0.0f, -1.0f, 4.0f, 1.0f, texSendResult[sent], 0, 0, 1, 1, 1, 1, 1, 1);
				break;
			default:
				break;
			}

			// 負け・相打ちの後(ノーマル)だけリトライボタンを出す
			boolean retry = ogl_Global.phase == ogl_Global.PHASE_PLAYING
					&& ogl_Global.fightPhase == ogl_Global.F_PHASE_END && ogl_Global.mStageCount > 120
					&& ogl_Global.gamemode == ogl_Global.GM_NORMAL && ogl_Global.winner != 1;
			// Posting only on a change avoids queuing a UI runnable every frame.
			if (retry != retryShown) {
				retryShown = retry;
				ogl_Global.mainActivity.runOnUiThread(retrySync);
			}
		}
	}

	private void drawTitle(GL10 gl) {
		// The title image sits at the mirror x of the button column.
		ogl_GraphicUtil.drawTexture(gl, -ogl_Global.menuButtonPosX, ogl_Global.menuButtonPosY, 3.0f, 3.0f,
				texTitle, 0, 0, 1, 1, 1, 1, 1, 1);
		for (int i = 0; i < texMenu.length; i++) {
			// Buttons are a quarter as tall as they are wide, the same box menuButtonAt tests.
			ogl_GraphicUtil.drawTexture(gl, ogl_Global.menuButtonPosX, menuButtonY(i), ogl_Global.menuButtonSize,
					ogl_Global.menuButtonSize / 4, texMenu[i], 0, 0, 1, 1, 1, 1, 1, 1);
		}
	}

	private void drawSelect(GL10 gl) {
		float cellX = ogl_Global.selectSizeX / SELECT_COLUMNS;
		float cellY = ogl_Global.selectSizeY / 3;
		ogl_GraphicUtil.drawTexture(gl, 0.0f, SELECT_POS_Y, ogl_Global.selectSizeX, ogl_Global.selectSizeY,
				texSelect, 0, 0, 1, 1, 1, 1, 1, 1);
		// 選択中のキャラクターに枠
		int col = (ogl_Global.select01 - 1) % SELECT_COLUMNS;
		int row = (ogl_Global.select01 - 1) / SELECT_COLUMNS;
		ogl_GraphicUtil.drawSquare(gl, -ogl_Global.selectSizeX / 2 + (col + 0.5f) * cellX,
				SELECT_POS_Y + ogl_Global.selectSizeY / 2 - (row + 0.5f) * cellY, cellX, cellY, 1, 1, 1, 0.5f);
		ogl_GraphicUtil.drawTexture(gl, 0.0f, DECIDE_POS_Y, 2 * ogl_Global.buttonSize, ogl_Global.buttonSize / 2,
				texDecide, 0, 0, 1, 1, 1, 1, 1, 1);
	}

	private void drawFight(GL10 gl) {
		PlayerClass p1 = ogl_Global.player1;
		PlayerClass p2 = ogl_Global.player2;
		// 地面
		ogl_GraphicUtil.drawSquare(gl, 0.0f, -2.05f, 8.0f * ogl_Global.scrUnit, 1.9f, 0.35f, 0.28f, 0.2f, 1);
		drawPlayer(gl, p1, false);
		drawPlayer(gl, p2, true);

		// パーティクル: 火花は両者の間、血しぶきは倒れた側
		if (ogl_Global.sparksFlg != 0) {
			// A value of 1 places the sparks at y 0.3 and any other nonzero value places them at
			// -0.7; each flag is cleared after use, so one setting gives one burst.
			float y = (ogl_Global.sparksFlg == 1) ? 0.3f : -0.7f;
			sparks.add(ogl_Global.rand, (p1.posX + p2.posX) / 2, y, 0.3f, 0.12f, 0.12f, 0.5f, 0.3f);
			ogl_Global.sparksFlg = 0;
		}
		if (ogl_Global.blood01Flg != 0) {
			blood.add(ogl_Global.rand, p1.posX, 0.3f, 0.25f, 0.1f, 0.12f, 0.5f, 0.2f);
			ogl_Global.blood01Flg = 0;
		}
		if (ogl_Global.blood02Flg != 0) {
			blood.add(ogl_Global.rand, p2.posX, 0.3f, 0.25f, 0.1f, 0.12f, 0.5f, 0.2f);
			ogl_Global.blood02Flg = 0;
		}
		// Particles advance once per drawn frame, before being drawn.
		sparks.update();
		blood.update();
		sparks.draw(gl, texSpark);
		blood.draw(gl, texBlood);

		int message = 0;
		if (ogl_Global.fightPhase == ogl_Global.F_PHASE_START)
			message = texMsgFight;
		else if (ogl_Global.fightPhase == ogl_Global.F_PHASE_END)
			message = texMsgResult[ogl_Global.winner];
		if (message != 0)
			ogl_GraphicUtil.drawTexture(gl, ogl_Global.messagePosX, ogl_Global.messagePosY, ogl_Global.messageSize,
					ogl_Global.messageSize / 4, message, 0, 0, 1, 1, 1, 1, 1, 1);

		if (ogl_Global.gamemode == ogl_Global.GM_SURVIVAL)
			ogl_GraphicUtil.drawSurvivalScore(gl, -3.0f, 2.6f, 0.4f, 0.4f, texDigits, texWins,
					ogl_Global.score_survival, 3, 1, 1, 1, 1);
	}

	private void drawPlayer(GL10 gl, PlayerClass player, boolean mirror) {
		PlayerMotionClass motion = player.getCurrentMotion();
		// The sprite is twice as tall as wide, player 2 is drawn mirrored, and the current
		// motionFrame picks the cell within the motion's sheet.
		ogl_GraphicUtil.drawCharacter(gl, player.posX, player.posY, ogl_Global.charaUnit, 2 * ogl_Global.charaUnit,
				player.getTextureId(motion.textureId), motion.imageIndex.get(player.motionFrame), 1, 1, 1, 1, mirror);
	}

	/**
	 * キャラクター(1..18)の12枚のシートを読み込み、textureIndex(0..11)に登録
	 */
	private void loadCharaTextures(GL10 gl, PlayerClass player, int chara) {
		Resources r = context.getResources();
		for (int i = 0; i < 12; i++) {
			// Builds names such as chara04_11 for character 4, sheet 11; Locale.US keeps ASCII
			// digits whatever the device locale.
			int id = r.getIdentifier(String.format(Locale.US, "chara%02d_%02d", chara, i), "drawable",
					context.getPackageName());
			// Keys 0..11 are the sheet numbers that a motion's textureId refers to.
			player.textureIndex.put(i, ogl_GraphicUtil.loadTexture(gl, r, id));
		}
	}

	public void deleteCharaTextures(GL10 gl, int playerNum) {
		PlayerClass player = (playerNum == 1) ? ogl_Global.player1 : ogl_Global.player2;
		for (Integer texture : player.textureIndex.values()) {
			gl.glDeleteTextures(1, new int[] { texture }, 0);
		}
		// Emptying the map is what makes READ_PNG load this player again.
		player.textureIndex.clear();
	}

	static float menuButtonY(int i) {
		// i = 0 sits 1.25 button sizes above menuButtonPosY, i = 1 on it and i = 2 the same
		// distance below.
		return ogl_Global.menuButtonPosY + (1 - i) * 1.25f * ogl_Global.buttonSize;
	}

	/**
	 * タイトルのボタン: 0 NORMAL / 1 SURVIVAL / 2 ENTRY, それ以外は-1
	 */
	static int menuButtonAt(float x, float y) {
		for (int i = 0; i < 3; i++) {
			if (inside(x, y, ogl_Global.menuButtonPosX, menuButtonY(i), ogl_Global.menuButtonSize,
					ogl_Global.menuButtonSize / 4))
				return i;
		}
		return -1;
	}

	/**
	 * 選択画面のキャラクター番号(1..18), 枠外は0
	 */
	static int charaAt(float x, float y) {
		if (!inside(x, y, 0.0f, SELECT_POS_Y, ogl_Global.selectSizeX, ogl_Global.selectSizeY))
			return 0;
		// With a 7 by 3.5 grid, 6 columns and SELECT_POS_Y 0.5, tap (0.583, 1.667) gives col
		// (0.583 + 3.5) / 1.167 = 3 and row (2.25 - 1.667) / 1.167 = 0, so 0 * 6 + 3 + 1 = 4.
		int col = (int) ((x + ogl_Global.selectSizeX / 2) / (ogl_Global.selectSizeX / SELECT_COLUMNS));
		int row = (int) ((SELECT_POS_Y + ogl_Global.selectSizeY / 2 - y) / (ogl_Global.selectSizeY / 3));
		return row * SELECT_COLUMNS + col + 1;
	}

	static boolean decideAt(float x, float y) {
		return inside(x, y, 0.0f, DECIDE_POS_Y, 2 * ogl_Global.buttonSize, ogl_Global.buttonSize / 2);
	}

	private static boolean inside(float x, float y, float cx, float cy, float width, float height) {
		// Strict comparisons, so a point exactly on an edge is outside.
		return Math.abs(x - cx) < width / 2 && Math.abs(y - cy) < height / 2;
	}
}

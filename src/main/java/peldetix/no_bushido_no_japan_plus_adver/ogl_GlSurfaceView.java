/*
 * Turns touches on the GL surface into game input. onTouchEvent passes every event to a
 * GestureDetector, whose listener sends confirmed single taps to tap(), double taps to the game
 * thread and flings to flick(). tap() converts pixels to the renderer's world units and acts by
 * ogl_Global.phase: it runs the title and select menus itself and forwards taps in other phases to
 * the thread. The ENTRY button opens a nickname dialog; its OK shows a progress dialog and starts
 * a RegistSamuraiConnection, and pd_stop() dismisses that dialog.
 */
package peldetix.no_bushido_no_japan_plus_adver;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * GLビュー: タッチをゲームの操作に変える
 */
public class ogl_GlSurfaceView extends GLSurfaceView {
	private MyGameThread thread;
	private GestureDetector detector;
	private ProgressDialog progress;

	public ogl_GlSurfaceView(Context context, MyGameThread thread) {
		super(context);
		this.thread = thread;
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				tap(e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				ogl_GlSurfaceView.this.thread.doubleTapSurface();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The y difference is reversed because screen y grows downward, so an upward flick
				// gives a positive dy, as flick() expects.
				flick(e2.getX() - e1.getX(), e1.getY() - e2.getY());
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		// Returning true keeps the MOVE and UP events of a gesture coming to this view after its
		// DOWN.
		return true;
	}

	/**
	 * フリックの向き: 0度が相手の方向, 反時計回り(画面の上が90度)
	 */
	private void flick(float dx, float dy) {
		// atan2 gives -180..180; moving anything below -30 up by 360 gives -30..330, so each
		// 60-degree sector is one range: right 0 gives flickSurface01, up 90 gives 05, left 180
		// gives 04, down -90 becomes 270 and gives 03.
		double angle = Math.toDegrees(Math.atan2(dy, dx));
		if (angle < -30)
			angle += 360;
		if (angle < 30)
			thread.flickSurface01();
		else if (angle < 90)
			thread.flickSurface02();
		else if (angle < 150)
			thread.flickSurface05();
		else if (angle < 210)
			thread.flickSurface04();
		else if (angle < 270)
			thread.flickSurface06();
		else
			thread.flickSurface03();
	}

	private void tap(float px, float py) {
		// ピクセル → ワールド座標
		float x = (px / ogl_Global.scrWidth - 0.5f) * 8.0f * ogl_Global.scrUnit;
		float y = (0.5f - py / ogl_Global.scrHeight) * 6.0f;
		switch (ogl_Global.phase) {
		case ogl_Global.PHASE_TITLE:
			switch (ogl_Renderer.menuButtonAt(x, y)) {
			case 0: // NORMAL
				ogl_Global.gamemode = ogl_Global.GM_NORMAL;
				// The renderer reads the opponent as cpu_chara_list[select02 - 1], so normal mode
				// starts at the first entry.
				ogl_Global.select02 = 1;
				ogl_Global.sem.playSystemSound("OK");
				ogl_Global.phase = ogl_Global.PHASE_SELECT;
				break;
			case 1: // SURVIVAL
				ogl_Global.gamemode = ogl_Global.GM_SURVIVAL;
				ogl_Global.score_survival = 0;
				ogl_Global.setSurvivalEnemy();
				ogl_Global.sem.playSystemSound("OK");
				ogl_Global.phase = ogl_Global.PHASE_SELECT;
				break;
			case 2: // ENTRY
				showEntryDialog();
				break;
			default:
				break;
			}
			break;
		case ogl_Global.PHASE_SELECT:
			int chara = ogl_Renderer.charaAt(x, y);
			// charaAt returns 0 outside the grid, so the decide button is tested only when the tap
			// missed every cell.
			if (chara > 0) {
				ogl_Global.select01 = chara;
				ogl_Global.sem.playSystemSound("Select");
			} else if (ogl_Renderer.decideAt(x, y)) {
				ogl_Global.sem.playSystemSound("Decide");
				ogl_Global.phase = ogl_Global.PHASE_PRE_READ_DATA;
			}
			break;
		default:
			thread.singleTapSurface();
			break;
		}
	}

	/**
	 * ニックネーム登録ダイアログ
	 */
	private void showEntryDialog() {
		final EditText nickname = new EditText(getContext());
		new AlertDialog.Builder(getContext())
				.setTitle(R.string.entry_title)
				.setView(nickname)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// progress is set only here, so pd_stop() relies on this OK handler having
						// run first.
						progress = ProgressDialog.show(getContext(), null,
								getContext().getString(R.string.entry_progress), true);
						new RegistSamuraiConnection(ogl_GlSurfaceView.this).execute(nickname.getText().toString());
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	public void pd_stop() {
		progress.dismiss();
	}
}

/*
 * Hosts the game. onCreate fills the shared ogl_Global state (players, sound managers, selections,
 * stored ranking), restores a few selections after a restart, builds a GL surface view with a
 * hidden retry button layered over it, loads an interstitial ad, and finally starts the game
 * thread. The lifecycle callbacks pause and resume that thread and its sound, and on destroy they
 * release textures and sound managers. onSaveInstanceState records whether a match was in
 * progress, so the next onCreate re-enters PHASE_PRE_READ_DATA. The back key returns to the title
 * from any other phase; at the title, the first press shows the ad.
 */
package peldetix.no_bushido_no_japan_plus_adver;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends Activity {
	private static final String _ADMOB_ID =
			"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	public  MyGameThread    mGameThread;
	private ogl_Renderer    renderer;
	private Button			mRetryButton;
	/**
	 * Static, so it is shared across activity instances; each onCreate replaces it and loads a new
	 * ad.
	 */
	private static InterstitialAd interstitial;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView, which comes later in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // デバッグ用
        try {
        	// Sets ogl_Global.isDebuggable from the FLAG_DEBUGGABLE bit of this package's
        	// ApplicationInfo; if the lookup fails, the flag keeps its previous value.
        	PackageManager pm = this.getPackageManager();
        	ApplicationInfo appInfo = pm.getApplicationInfo(this.getPackageName(), 0);
        	if (ApplicationInfo.FLAG_DEBUGGABLE == (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
        		// アプリケーションはデバッグ可能
        		ogl_Global.isDebuggable = true;
        	}
        	else {
        		// アプリケーションはデバッグ不可
        		ogl_Global.isDebuggable = false;
        	}
        }
        catch (NameNotFoundException e) {
        	e.printStackTrace();
		}
        
        ogl_Global.mainActivity = this;
        
        ogl_Global.isFarDebug = false;
        
        ogl_Global.localeLanguage = Locale.getDefault();
        ogl_Global.select01 = 1;
        ogl_Global.select02 = 1;
        ogl_Global.ogl_set = 0;
        ogl_Global.player1 = new PlayerClass(1);
        ogl_Global.player2 = new PlayerClass(2);
        ogl_Global.sem              = new SoundEffectManager(this);
        ogl_Global.sem_atk_p01      = new SoundEffectManager_Attack(this);
        ogl_Global.sem_atk_p02      = new SoundEffectManager_Attack(this);
        ogl_Global.sem_bgm      	= new SoundEffectManager_BGM(this);
        ogl_Global.gamemode			= 0;
        ogl_Global.mNumBackKey 		= 0;
        
        // The thread is created here but started only at the end of onCreate, after the globals
        // and views below are set up.
        mGameThread = new MyGameThread(this);

        // Bundle.getInt returns 0 for a missing key, so only a stored StagePhase of 1 sends the
        // game to PHASE_PRE_READ_DATA, while 0 leaves the phase unchanged.
        if (savedInstanceState != null){
        	if(savedInstanceState.getInt("StagePhase")>0) {
        		ogl_Global.phase = ogl_Global.PHASE_PRE_READ_DATA;
        	}
        	
        	ogl_Global.select01 = savedInstanceState.getInt("PlayerSelect01");
        	ogl_Global.select02 = savedInstanceState.getInt("PlayerSelect02");
        	ogl_Global.gamemode = savedInstanceState.getInt("gamemode");
        	ogl_Global.score_survival = savedInstanceState.getInt("score_survival");
        }

        // Missing preferences default to empty strings and zeros, so a first run starts with no
        // ranking entry.
        SharedPreferences pref = getSharedPreferences("SamuraiRanking", MODE_PRIVATE);
        ogl_Global.rk_name		   = pref.getString("rk_name", "");
        ogl_Global.rk_id		   = pref.getString("rk_id",   "");
        ogl_Global.rk_secid		   = pref.getString("rk_secid", "");
        ogl_Global.rk_userentry	   = pref.getInt("rk_userentry", 0);
        ogl_Global.rk_setscore	   = pref.getInt("rk_setscore",  0);
        
        // Eighteen ranking slots read from keys ranking_00 to ranking_17, each 0 when not stored;
        // the list index matches the key number.
        ogl_Global.ranking = new ArrayList<Integer>();
        ogl_Global.ranking.add(0, pref.getInt("ranking_00", 0));
        ogl_Global.ranking.add(1, pref.getInt("ranking_01", 0));
        ogl_Global.ranking.add(2, pref.getInt("ranking_02", 0));
        ogl_Global.ranking.add(3, pref.getInt("ranking_03", 0));
        ogl_Global.ranking.add(4, pref.getInt("ranking_04", 0));
        ogl_Global.ranking.add(5, pref.getInt("ranking_05", 0));
        ogl_Global.ranking.add(6, pref.getInt("ranking_06", 0));
        ogl_Global.ranking.add(7, pref.getInt("ranking_07", 0));
        ogl_Global.ranking.add(8, pref.getInt("ranking_08", 0));
        ogl_Global.ranking.add(9, pref.getInt("ranking_09", 0));
        ogl_Global.ranking.add(10,pref.getInt("ranking_10", 0));
        ogl_Global.ranking.add(11,pref.getInt("ranking_11", 0));
        ogl_Global.ranking.add(12,pref.getInt("ranking_12", 0));
        ogl_Global.ranking.add(13,pref.getInt("ranking_13", 0));
        ogl_Global.ranking.add(14,pref.getInt("ranking_14", 0));
        ogl_Global.ranking.add(15,pref.getInt("ranking_15", 0));
        ogl_Global.ranking.add(16,pref.getInt("ranking_16", 0));
        ogl_Global.ranking.add(17,pref.getInt("ranking_17", 0));
        
        try {
            // Blocks the UI thread for one second before the views are built.
            Thread.sleep(1000);
        }
        catch(InterruptedException e) {
            e.printStackTrace();
        }

        renderer = new ogl_Renderer(this, mGameThread);
        ogl_GlSurfaceView mglView = new ogl_GlSurfaceView(this, mGameThread);
        mglView.setRenderer(renderer);

        /**
         * Create a new layout manager.
         */
        FrameLayout layout = new FrameLayout(this);
        layout.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        /**
         * Set root layout on activity
         */
        this.setContentView(layout);

        /**
         * Add drawing view to the layout manger.
         */
        mglView.setLayoutParams(new LinearLayout.LayoutParams(
        		LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f));
        // FrameLayout draws later children on top, so layout_icon, added after mglView, overlays
        // the GL view.
        layout.addView(mglView);

        // Create a new layout for overlay.
        LinearLayout layout_icon = new LinearLayout(this);
        layout_icon.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        layout_icon.setOrientation(LinearLayout.HORIZONTAL);

        // Shown by the renderer after a lost or drawn round in normal mode: fights the same
        // opponent again.
        mRetryButton = new Button(this);
        mRetryButton.setText(R.string.retry);
        mRetryButton.setVisibility(View.INVISIBLE);
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideRetryButton();
                // Uses PHASE_PRE_READ_DATA, the same phase a restored match is sent to.
                ogl_Global.phase = ogl_Global.PHASE_PRE_READ_DATA;
            }
        });
        layout_icon.addView(mRetryButton);
        layout.addView(layout_icon);

        // The ad is requested once per onCreate; dispatchKeyEvent shows it on a back press at the
        // title.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(_ADMOB_ID);

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);

        mGameThread.start();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
        // Resumes the thread paused in onPause and restarts the background music stopped there.
        mGameThread.resumeGameThread();

        ogl_Global.sem_bgm.playBgm();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        Log.i(this.getClass().toString(), "onPause");

        mGameThread.pauseGameThread();
        // interrupt follows the pause request and wakes the thread if it is sleeping or waiting.
        mGameThread.interrupt();
        Log.i(this.getClass().toString(), "onPause_thread");

        ogl_Global.sem_bgm.stopBgm();
        ogl_Global.sem_atk_p01.stopSoundEffectmanager();
        ogl_Global.sem_atk_p02.stopSoundEffectmanager();
        ogl_Global.sem.stopSoundEffectmanager();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Character textures are deleted only for players whose textureIndex is non-empty, before
        // deleteAll clears the remaining textures through the shared GL handle.
        if(ogl_Global.player1.textureIndex.size()>0)
        	renderer.deleteCharaTextures(ogl_Global.gl, 1);
        if(ogl_Global.player2.textureIndex.size()>0)
        	renderer.deleteCharaTextures(ogl_Global.gl, 2);
        ogl_TextureManager.deleteAll(ogl_Global.gl);

        ogl_Global.sem_bgm.endSoundEffectmanager();
        ogl_Global.sem_atk_p01.endSoundEffectmanager();
        ogl_Global.sem_atk_p02.endSoundEffectmanager();
        ogl_Global.sem.endSoundEffectmanager();
    }
    
    @Override
    public void onSaveInstanceState (Bundle outState){
        super.onSaveInstanceState(outState);
        
        // Title, select and game-over phases store 0; any other phase stores 1, which onCreate
        // turns into PHASE_PRE_READ_DATA.
        switch(ogl_Global.phase) {
        case ogl_Global.PHASE_TITLE:
    	case ogl_Global.PHASE_SELECT:
    	case ogl_Global.PHASE_OVER:
            outState.putInt("StagePhase", 0);
            break;
    	default:
    		outState.putInt("StagePhase", 1);
    		break;
        }

        outState.putInt("PlayerSelect01", ogl_Global.select01);
        outState.putInt("PlayerSelect02", ogl_Global.select02);
        outState.putInt("gamemode", ogl_Global.gamemode);
        outState.putInt("score_survival", ogl_Global.score_survival);
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;
        // Only key-down events are examined; every other action goes straight to the default
        // dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Outside the title, the back key plays the cancel sound and returns to the title
                // with default selections and normal mode. The break then skips super, so this
                // press never reaches the default back handling, and false is returned.
                if(ogl_Global.phase != ogl_Global.PHASE_TITLE) {
                    ogl_Global.sem.playSystemSound("Cancel");
                    ogl_Global.phase = ogl_Global.PHASE_TITLE;
                    ogl_Global.select01 = 1;
                    ogl_Global.select02 = 1;
                    ogl_Global.gamemode = ogl_Global.GM_NORMAL;
                    break;
                }
                else {
                	// mNumBackKey is reset to 0 in each onCreate, so the ad is shown only on the
                	// first back press at the title; that press and any later ones then reach
                	// super.
                	if(ogl_Global.mNumBackKey==0) {
                		interstitial.show();
                		ogl_Global.mNumBackKey++;
                	}
                }

                ret = super.dispatchKeyEvent(event);
                break;
            default:
                ret = super.dispatchKeyEvent(event);
                break;
            }
        }
        else
        	ret = super.dispatchKeyEvent(event);
        return ret;
    }

    public void showRetryButton() {
        mRetryButton.setVisibility(View.VISIBLE);
    }

    /**
     * Hidden as INVISIBLE rather than GONE, so the button keeps its place in layout_icon.
     */
    public void hideRetryButton() {
        mRetryButton.setVisibility(View.INVISIBLE);
    }

}

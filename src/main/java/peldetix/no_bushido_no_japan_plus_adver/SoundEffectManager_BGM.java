/*
 * Plays one background track on a loop through its own SoundPool, which playBgm starts, stopBgm
 * stops and endSoundEffectmanager frees.
 */
package peldetix.no_bushido_no_japan_plus_adver;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundEffectManager_BGM {

    private SoundPool mSoundPool;
    // stop用のID
    private int playIdBgm00;
    private int sndBgm00;

 

    /**
     * コンストラクタ
     */
    public SoundEffectManager_BGM(Context context){

        mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        sndBgm00 = mSoundPool.load(context,R.raw.se_bgm, 1);
       
    }
    public void endSoundEffectmanager(){
        mSoundPool.unload(sndBgm00);
       
        mSoundPool.release();
    }
    /**
     * サウンドのプレイ(ループ再生)
     */
    public void playBgm(){
       
    	// A loop value of -1 repeats until stopBgm; a second playBgm replaces the stored ID, so
    	// only the latest stream is stopped.
    	playIdBgm00 = mSoundPool.play(sndBgm00, 1.0f, 1.0f, 1, -1, 1.0f);
    	
    }
    public void stopBgm(){
    	mSoundPool.stop(playIdBgm00);
    }
}

/*
 * Loads six short effects into one SoundPool and plays them on demand: four system sounds chosen
 * by a label, and two hit sounds that each have their own method. Each play stores its stream ID
 * so stopSoundEffectmanager can stop them. endSoundEffectmanager unloads every sample and releases
 * the pool, which ends the object's use.
 */
package peldetix.no_bushido_no_japan_plus_adver;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundEffectManager {

    private SoundPool mSoundPool;
    // stop用のID
    private int playIdSystemOk;
    private int playIdSystemCancel;
    private int playIdSystemDecide;
    private int playIdSystemSelect;
    private int playIdHit01;
    private int playIdHit02;

    
    private int sndSystemOk;
    private int sndSystemCancel;
    private int sndSystemDecide;
    private int sndSystemSelect;
    private int sndHit01;
    private int sndHit02;

 

    /**
     * コンストラクタ
     */
    public SoundEffectManager(Context context){

        // At most one stream plays, so a new play can cut off the sound already playing; loading
        // is asynchronous, so a play issued before its sample is ready may be silent.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        sndSystemOk = mSoundPool.load(context,R.raw.se_ok, 1);
        sndSystemCancel = mSoundPool.load(context,R.raw.se_cancel, 1);
        sndSystemDecide = mSoundPool.load(context,R.raw.se_select_decide, 1);
        sndSystemSelect = mSoundPool.load(context,R.raw.se_select_select, 1);
        sndHit01 = mSoundPool.load(context,R.raw.se_hit001, 1);
        sndHit02 = mSoundPool.load(context,R.raw.se_hit002, 1);
        
       
    }

    /**
     * サウンドのストップ
     */
    public void stopSoundEffectmanager(){
        // Stopping a sound that was never played or has already ended has no effect.
        mSoundPool.stop(playIdSystemOk);
        mSoundPool.stop(playIdSystemCancel);
        mSoundPool.stop(playIdSystemDecide);
        mSoundPool.stop(playIdSystemSelect);
        mSoundPool.stop(playIdHit01);
        mSoundPool.stop(playIdHit02);
       
    }
    public void endSoundEffectmanager(){
        mSoundPool.unload(sndSystemOk);
        mSoundPool.unload(sndSystemCancel);
        mSoundPool.unload(sndSystemDecide);
        mSoundPool.unload(sndSystemSelect);
        mSoundPool.unload(sndHit01);
        mSoundPool.unload(sndHit02);
       
        mSoundPool.release();
    }
    /**
     * サウンドのプレイ
     * @param soundName
     */
    public void playSystemSound(String soundName){
       
    	// Only the four labels below play anything; any other value does nothing.
    	if ( soundName == "OK"){
    		// Full left and right volume, priority 1, no loop, normal rate.
    		playIdSystemOk = mSoundPool.play(sndSystemOk, 1.0f, 1.0f, 1, 0, 1.0f);
    	}else if (soundName == "Cancel"){
    		playIdSystemCancel = mSoundPool.play(sndSystemCancel, 1.0f, 1.0f, 1, 0, 1.0f);
    	}else if (soundName == "Decide"){
    		playIdSystemDecide = mSoundPool.play(sndSystemDecide, 1.0f, 1.0f, 1, 0, 1.0f);
    	}else if (soundName == "Select"){
    		playIdSystemSelect = mSoundPool.play(sndSystemSelect, 1.0f, 1.0f, 1, 0, 1.0f);
    	}
    }
    public void playSwordSound(){
    	playIdHit01 = mSoundPool.play(sndHit01, 1.0f, 1.0f, 1, 0, 1.0f);
    }
    
    public void playKillingSound(){
    	playIdHit02 = mSoundPool.play(sndHit02, 1.0f, 1.0f, 1, 0, 1.0f);
    }
}

/*
 * Loads seven attack effects into a single-stream SoundPool and plays one chosen by a number from
 * 1 to 7. Each stream ID is kept so all of them can be stopped together. endSoundEffectmanager
 * unloads the samples and releases the pool, which ends the object's use.
 */
package peldetix.no_bushido_no_japan_plus_adver;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundEffectManager_Attack {

    private SoundPool mSoundPool;
    // stop用のID
    private int playIdAtk01;
    private int playIdAtk02;
    private int playIdAtk03;
    private int playIdAtk04;
    private int playIdAtk05;
    private int playIdAtk06;
    private int playIdAtk07;

    
    private int sndAtk01;
    private int sndAtk02;
    private int sndAtk03;
    private int sndAtk04;
    private int sndAtk05;
    private int sndAtk06;
    private int sndAtk07;

 

    /**
     * コンストラクタ
     */
    public SoundEffectManager_Attack(Context context){

        // At most one stream, so a new attack sound may cut off the one already playing; samples
        // load asynchronously.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        sndAtk01 = mSoundPool.load(context,R.raw.se_atk01, 1);
        sndAtk02 = mSoundPool.load(context,R.raw.se_atk02, 1);
        sndAtk03 = mSoundPool.load(context,R.raw.se_atk03, 1);
        sndAtk04 = mSoundPool.load(context,R.raw.se_atk04, 1);
        sndAtk05 = mSoundPool.load(context,R.raw.se_atk05, 1);
        sndAtk06 = mSoundPool.load(context,R.raw.se_atk06, 1);
        sndAtk07 = mSoundPool.load(context,R.raw.se_atk07, 1);
        
       
    }
    /**
     * サウンドのストップ
     */
    public void stopSoundEffectmanager(){
        // IDs of sounds never played or already finished have no effect here.
        mSoundPool.stop(playIdAtk01);
        mSoundPool.stop(playIdAtk02);
        mSoundPool.stop(playIdAtk03);
        mSoundPool.stop(playIdAtk04);
        mSoundPool.stop(playIdAtk05);
        mSoundPool.stop(playIdAtk06);
        mSoundPool.stop(playIdAtk07);
       
    }

    /**
     * Must come last, since after release the pool can no longer play or stop anything.
     */
    public void endSoundEffectmanager(){
        mSoundPool.unload(sndAtk01);
        mSoundPool.unload(sndAtk02);
        mSoundPool.unload(sndAtk03);
        mSoundPool.unload(sndAtk04);
        mSoundPool.unload(sndAtk05);
        mSoundPool.unload(sndAtk06);
        mSoundPool.unload(sndAtk07);
       
        mSoundPool.release();
    }
    /**
     * サウンドのプレイ
     * @param soundEffect
     */
    public void playAttackSound(int soundEffect){
       
    	// Numbers outside 1 to 7 match no case and play nothing; for example 3 plays se_atk03 and
    	// keeps its stream ID in playIdAtk03.
    	switch(soundEffect){
    	case	1:
    		// Full volume on both channels, priority 1, no loop, rate 1.0.
    		playIdAtk01 = mSoundPool.play(sndAtk01, 1.0f, 1.0f, 1, 0, 1.0f);
    		break;
    	case	2:
    		playIdAtk02 = mSoundPool.play(sndAtk02, 1.0f, 1.0f, 1, 0, 1.0f);
    		break;
    	case	3:
    		playIdAtk03 = mSoundPool.play(sndAtk03, 1.0f, 1.0f, 1, 0, 1.0f);
    		break;
    	case	4:
    		playIdAtk04 = mSoundPool.play(sndAtk04, 1.0f, 1.0f, 1, 0, 1.0f);
    		break;
    	case	5:
    		playIdAtk05 = mSoundPool.play(sndAtk05, 1.0f, 1.0f, 1, 0, 1.0f);
    		break;
    	case	6:
    		playIdAtk06 = mSoundPool.play(sndAtk06, 1.0f, 1.0f, 1, 0, 1.0f);
    		break;
    	case	7:
    		playIdAtk07 = mSoundPool.play(sndAtk07, 1.0f, 1.0f, 1, 0, 1.0f);
    		break;
    	}
    	
    }
    
}

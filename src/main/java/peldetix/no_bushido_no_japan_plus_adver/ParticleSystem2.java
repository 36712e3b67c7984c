/*
 * Spawns a burst of up to mSplashNum particles at one point, reusing inactive slots from the pool
 * held by ParticleSystem.
 */
package peldetix.no_bushido_no_japan_plus_adver;

import java.util.Random;

public class ParticleSystem2 extends ParticleSystem{
	
	public int mSplashNum;
	public ParticleSystem2(int capacity, int particleLifeSpan, int particleNum)
	{
		super(capacity, particleLifeSpan);
		mSplashNum = particleNum; //一度に発生させるパーティクルの個数
	}
	/**
	 * Scans slots from index 0 and fills free ones; with too few free slots fewer spawn. The count
	 * is checked only after a spawn, so mSplashNum of 0 still spawns one. Velocity is (nextFloat -
	 * rand_mx) * mx, so rand_mx 0.5 and mx 0.2 give a range of -0.1 up to but not including 0.1.
	 */
	public void add(Random rand, float px, float py, float psize, float mx, float my, float rand_mx, float rand_my)
	{
		int snum=0;
		Particle[] cParticles = mParticles;
		for (int i = 0; i < mCapacity; i++) {
			if (cParticles[i].mIsActive == false) {
				cParticles[i].mIsActive = true;
				cParticles[i].mX = px;
				cParticles[i].mY = py;
				cParticles[i].mSize = rand.nextFloat() * psize;
				cParticles[i].mMoveX = (rand.nextFloat() - rand_mx) * mx;
				cParticles[i].mMoveY = (rand.nextFloat() - rand_my) * my;
				cParticles[i].mFrameNum = 0;
				snum++;
				if (snum >= mSplashNum) {
					break;
				}
			}
		}
	}
}

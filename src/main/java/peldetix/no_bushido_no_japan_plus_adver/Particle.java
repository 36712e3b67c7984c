/*
 * A single 2D particle that moves by its velocity each frame, with a constant downward pull on its
 * y speed. It deactivates after mLifeSpan frames.
 */
package peldetix.no_bushido_no_japan_plus_adver;

import javax.microedition.khronos.opengles.GL10;

/**
 *	汎用パーティクル
 *  2D座標値を用いる
 */
public class Particle {
	public float mX=0.0f,mY=0.0f,mSize=1.0f;
	public boolean mIsActive=false;
	public float mMoveX=0.0f, mMoveY=0.0f;
	public int mFrameNum = 0;
	public int mLifeSpan = 60; // 寿命
	
	public Particle(){}
	
	/**
	 * @param gl
	 * @param textureIndex 描画に使うテクスチャ
	 */
	public void draw(GL10 gl, int textureIndex) {
		// The last color argument grows from 0.2 toward 0.7 over the first half of the life, then
		// holds at 0.8. With a life of 60, frame 15 gives 0.45.
		float color=(float)mFrameNum / (float)mLifeSpan;
		if(color >= 0.5f) color=0.8f;
		else color = 0.2f+color;
		if(mFrameNum<mLifeSpan)
		ogl_GraphicUtil.drawTexture(gl, mX, mY, mSize, mSize,
				textureIndex, 0.0f, 0.0f, 1.0f, 1.0f,
				1.0f, 1.0f, 1.0f, color);
	}
	public void update() {
		mFrameNum++;
		if(mFrameNum >= mLifeSpan) mIsActive = false;
		mMoveY -= 0.004f; // 重力
		mX += mMoveX;
		mY += mMoveY;
	}
}

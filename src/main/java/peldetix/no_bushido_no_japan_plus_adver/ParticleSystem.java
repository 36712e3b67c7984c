/*
 * Keeps a fixed pool of Particle objects, all allocated up front. add revives the first inactive
 * slot and drops the particle when every slot is in use. update advances only active particles.
 * draw packs every active particle into one textured triangle list and issues a single draw call.
 */
package peldetix.no_bushido_no_japan_plus_adver;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * パーティクルの管理と一括描画
 */
public class ParticleSystem {

	public final int mCapacity;
	/**
	 * Every slot is filled in the constructor, and all slots share the lifeSpan given there.
	 */
	protected Particle[] mParticles;

	public ParticleSystem(int capacity, int lifeSpan) {
		mCapacity = capacity;
		mParticles = new Particle[mCapacity];
		Particle[] particles = mParticles;
		for (int i = 0; i < mCapacity; i++) {
			particles[i] = new Particle();
			particles[i].mLifeSpan = lifeSpan;
		}
	}

	public void add(float x, float y, float size, float moveX, float moveY) {
		Particle[] particles = mParticles;
		for (int i = 0; i < mCapacity; ++i) {
			// Slots are scanned from index 0. mFrameNum must be reset because Particle.update
			// deactivates a particle once it reaches mLifeSpan.
			if (!particles[i].mIsActive) { // 「死んでいる」粒子のmIsActiveを有効化（発生させる粒子）
				particles[i].mIsActive = true;
				particles[i].mX = x;
				particles[i].mY = y;
				particles[i].mSize = size;
				particles[i].mMoveX = moveX;
				particles[i].mMoveY = moveY;
				particles[i].mFrameNum = 0;
				break;
			}
		}
	}

	public void draw(GL10 gl, int texture) {
		Particle[] particles = mParticles;
		int quadNums = 0;
		// Each quad is two triangles, so six vertices, with 2 position floats and 4 color floats
		// per vertex. The arrays are sized for a full pool and rebuilt on every call. Only the
		// first quadNums * 6 vertices are drawn.
		float[] vert = new float[mCapacity * 2 * 6];
		float[] color = new float[mCapacity * 4 * 6];
		float[] texCoords = new float[mCapacity * 2 * 6];
		int vertex = 0; // Vertex index.
		int c = 0; // Color index.
		int tc = 0; // TexCoord index.
		float l, r, t, b;
		for (int j = 0; j < mCapacity; ++j) {
			if (particles[j].mIsActive) {
				float x = particles[j].mX;
				float y = particles[j].mY;
				float size = particles[j].mSize;
				// The square is centered on (x, y) with side size. For x = 0 and size 2, l is -1
				// and r is 1.
				l = x + (-0.5f * size);
				r = x + (0.5f * size);
				t = y + (0.5f * size);
				b = y + (-0.5f * size);

				// 三角形１つ目の頂点セット
				vert[vertex++] = l;
				vert[vertex++] = t;
				vert[vertex++] = r;
				vert[vertex++] = t;
				vert[vertex++] = l;
				vert[vertex++] = b;
				// 三角形２つ目の頂点セット
				vert[vertex++] = r;
				vert[vertex++] = t;
				vert[vertex++] = l;
				vert[vertex++] = b;
				vert[vertex++] = r;
				vert[vertex++] = b;
				// 描画色設定
				float pcolor = 1.0f;
				for (int i = 0; i < 6; i++) {
					color[c++] = 1.0f;
					color[c++] = 1.0f;
					color[c++] = 1.0f;
					color[c++] = pcolor;
				}
				// テクスチャ座標セット
				texCoords[tc++] = 0.0f; // Left
				texCoords[tc++] = 0.0f; // Top
				texCoords[tc++] = 1.0f; // Right
				texCoords[tc++] = 0.0f; // Top
				texCoords[tc++] = 0.0f; // Left
				texCoords[tc++] = 1.0f; // Bottom
				texCoords[tc++] = 1.0f; // Right
				texCoords[tc++] = 0.0f; // Top
				texCoords[tc++] = 0.0f; // Left
				texCoords[tc++] = 1.0f; // Bottom
				texCoords[tc++] = 1.0f; // Right
				texCoords[tc++] = 1.0f; // Bottom
				
				quadNums++;
			} // end if(isActive)
		} // end for

		FloatBuffer vf = ogl_GraphicUtil.makeFloatBuffer(vert);
		FloatBuffer cf = ogl_GraphicUtil.makeFloatBuffer(color);
		FloatBuffer tf = ogl_GraphicUtil.makeFloatBuffer(texCoords);

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);

		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vf);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, cf);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, tf);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		// Afterwards the vertex and color client arrays remain enabled. Only the
		// texture-coordinate array is disabled here.
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, quadNums * 6);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glDisable(GL10.GL_TEXTURE_2D);
	}

	public void update() {
		Particle[] particles = mParticles;
		for (int i = 0; i < mCapacity; ++i) {
			// Inactive slots are skipped, so their frame counts stay frozen until add revives
			// them.
			if (!particles[i].mIsActive)
				continue;
			particles[i].update();
		}
	}

}

/*
 * Draws 2D and flat 3D shapes through OpenGL ES 1.x fixed-function client arrays, and loads bitmap
 * resources into textures. Each draw call fills scratch float arrays with quad or triangle
 * corners, per-vertex RGBA and texture coordinates. It copies them into direct FloatBuffers pooled
 * by array length, points the GL client arrays at those buffers and issues glDrawArrays. The
 * digit, score and character methods only choose a cell of a sprite sheet in normalized texture
 * coordinates and hand it to the textured-quad methods. All pools are static and shared, so a
 * pooled buffer's contents hold only until the next call that uses the same length.
 */
package peldetix.no_bushido_no_japan_plus_adver;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Hashtable;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds only static state: Hashtables keyed by element count for scratch float arrays and for
 * direct FloatBuffers, plus one BitmapFactory.Options shared by both texture loaders.
 */
public class ogl_GraphicUtil{



	//表示頂点座標の共通プール
	private static Hashtable<Integer, float[]> verticePool = new Hashtable<Integer, float[]>();
	//色の共通プール
	private static Hashtable<Integer, float[]> colorsPool = new Hashtable<Integer, float[]>();
	//テクスチャの座標の共通プール
	private static Hashtable<Integer, float[]> coordsPool = new Hashtable<Integer, float[]>();
	
	//頂点座標の共通バッファプール
	private static Hashtable<Integer, FloatBuffer> polygonVerticesPool = new Hashtable<Integer, FloatBuffer>();
	//色の共通バッファプール
	private static Hashtable<Integer, FloatBuffer> polygonColorsPool = new Hashtable<Integer, FloatBuffer>();
	//テクスチャの座標の共通バッファプール
	private static Hashtable<Integer, FloatBuffer> polygonCoordsPool = new Hashtable<Integer, FloatBuffer>();

	/**
	 * テクスチャ読み込み用のOptions<br>
	 * ここの設定によってdecodeに使う元データの色数を指定できる
	 */
	public static final BitmapFactory.Options options = new BitmapFactory.Options();
	
	static{
		// Turning off density scaling keeps the decoded bitmap at the resource's own pixel size,
		// so the texture size and the sprite-sheet cell fractions used below do not depend on the
		// device's screen density.
		options.inScaled = false;
		// ARGB_8888 keeps a full alpha channel and 8 bits per colour component, so transparent
		// sprite pixels survive the upload.
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
	}
	
	/**
	 * 頂点座標を要求されたサイズで返す<br>
	 * サイズが一度も指定されていない場合は生成して{@linkplain #verticePool}に登録して返す
	 * @param size 要求サイズ
	 * @return サイズによって生成された頂点座標
	 */
	public static float[] getVertices(int size){
		float[] ret;
		// Returns a float array of length size and records it in verticePool under that size; the
		// draw methods overwrite every element they pass on, so nothing is cleared here.
		if(verticePool.contains(size)){
			ret = verticePool.get(size);
		}else{
			ret = new float[size];
			verticePool.put(size, ret);
		}
		return ret;
	}
	
	/**
	 * 色座標をを要求されたサイズで返す<br>
	 * サイズが一度も指定されていない場合は生成して{@linkplain #colorsPool}に登録して返す<br>
	 * <br>
	 * 内部色座標構成ルール<br>
	 * R__G__B__α<br>
	 * R__G__B__α<br>
	 * R__G__B__α<br>
	 * R__G__B__α<br>
	 * R値~α値までの組み合わせを繰り返し(0.0f～1.0f)
	 * @param size 要求サイズ
	 * @return サイズによって生成された色座標
	 */
	public static float[] getColors(int size){
		float[] ret;
		// Draw methods fill this as repeated R,G,B,A groups, one group per vertex, so a
		// four-corner quad asks for 16 floats.
		if(colorsPool.contains(size)){
			ret = colorsPool.get(size);
		}else{
			ret = new float[size];
			colorsPool.put(size, ret);
		}
		return ret;
	}
	
	/**
	 * テクスチャ座標を要求されたサイズで返す<br>
	 * サイズが一度も指定されていない場合は生成して{@linkplain #coordsPool}に登録して返す<br>
	 * @param size 要求サイズ
	 * @return サイズによって生成されたテクスチャ座標
	 */
	public static float[] getCoords(int size){
		float[] ret;
		// Returns a float array of length size and records it in coordsPool under that size, with
		// no clearing of earlier contents.
		if(coordsPool.contains(size)){
			ret = coordsPool.get(size);
		}else{
			ret = new float[size];
			coordsPool.put(size, ret);
		}
		return ret;
	}
	
	/**
	 * OpenGL用のfloatバッファを生成し返す
	 * @param array 指定するfloat配列
	 */
	public static final FloatBuffer makeFloatBuffer(float[] array){
		// A direct buffer gives native memory that GL can read through a pointer; at 4 bytes per
		// float an 8-float quad needs 32 bytes.
		ByteBuffer bb = ByteBuffer.allocateDirect(array.length * 4);
		//バイトオーダーを端末オーダーに固定
		bb.order(ByteOrder.nativeOrder());
		// The float view inherits the native order set above; GL reads the raw bytes, so any other
		// byte order would corrupt every float.
		FloatBuffer ret = bb.asFloatBuffer();
		ret.put(array);
		// put leaves the position at the end, and the GL pointer calls start reading at the
		// current position, so the buffer is rewound first.
		ret.position(0);
		return ret;
	}


	/**
	 * 頂点座標用のfloatバッファを生成または再利用し{@linkplain #polygonVerticesPool}に登録する
	 * @param array 指定するfloat配列
	 * @return プール割り当て済みのFloatBuffer
	 */
	public static final FloatBuffer makeVerticesBuffer(float[] array){
		FloatBuffer ret;
		// One FloatBuffer is shared by every caller that passes an array of this length, so its
		// contents hold only until the next call with that length; draw with it before refilling.
		if(polygonVerticesPool.containsKey(array.length)){
			ret = polygonVerticesPool.get(array.length);
			// clear sets position 0 and limit to capacity; capacity equals array.length, so the
			// put fills the buffer exactly and cannot overflow.
			ret.clear();
			ret.put(array);
			ret.position(0);
		}else{
			// The first request for a length allocates a direct buffer once; later calls with that
			// length reuse it instead of allocating native memory on every frame.
			ret = makeFloatBuffer(array);
			polygonVerticesPool.put(array.length, ret);
		}
		return ret;
	}
	
	/**
	 * 色用のfloatバッファを生成または再利用し{@linkplain #polygonColorsPool}に登録する
	 * @param array 指定するfloat配列
	 * @return プール割り当て済みのFloatBuffer
	 */
	public static final FloatBuffer makeColorsBuffer(float[] array){
		FloatBuffer ret;
		// Works like makeVerticesBuffer but with its own pool, so 16-float colour data never
		// shares storage with vertex data.
		if(polygonColorsPool.containsKey(array.length)){
			ret = polygonColorsPool.get(array.length);
			ret.clear();
			ret.put(array);
			ret.position(0);
		}else{
			ret = makeFloatBuffer(array);
			polygonColorsPool.put(array.length, ret);
		}
		return ret;
	}
	
	/**
	 * テクスチャ座標用のfloatバッファを生成または再利用し{@linkplain #polygonCoordsPool}に登録する
	 * @param array 指定するfloat配列
	 * @return プール割り当て済みのFloatBuffer
	 */
	public static final FloatBuffer makeTexCoordsBuffer(float[] array){
		FloatBuffer ret;
		// The separate pool matters: 2D vertices and texture coordinates are both 8 floats per
		// quad, so one shared pool would let the second fill overwrite the first before
		// glDrawArrays reads them.
		if(polygonCoordsPool.containsKey(array.length)){
			ret = polygonCoordsPool.get(array.length);
			ret.clear();
			ret.put(array);
			ret.position(0);
		}else{
			ret = makeFloatBuffer(array);
			polygonCoordsPool.put(array.length, ret);
		}
		return ret;
	}

	
	

	
	public static final int loadTexture(GL10 gl, Resources r, int resource_id){
		// Returns 0 when the resource cannot be decoded; glGenTextures never hands out 0, so
		// callers can treat 0 as no texture.
		int ret = 0;
		int[] temptext = new int[1];
		Bitmap bmp = BitmapFactory.decodeResource(r, resource_id, options);
		if(bmp != null){
			gl.glGenTextures(1, temptext, 0);		//テクスチャオブジェクトを作成し、IDを返す
			gl.glBindTexture(GL10.GL_TEXTURE_2D, temptext[0]);		//テクスチャを設定
			// Uploads the bitmap as level 0 at its own width, height and format; no mipmap levels
			// are built, which is why both filters below are plain GL_LINEAR rather than a mipmap
			// mode.
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);		//GLUtilsクラスでbitmapを転送
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);		//縮小時に線型補完をするよ
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);		//拡大時もするよ

			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);	//テクスチャのバインドを解除
			// The pixels are now held by GL, so the Java bitmap's memory is released right away.
			bmp.recycle();
			// The new texture name is passed with the resource id to ogl_TextureManager.addTexture
			// before it is returned.
			ogl_TextureManager.addTexture(resource_id, temptext[0]);
			ret = temptext[0];
		}
		return ret;
	}
	
	public static final int setTexture(GL10 gl, Resources r, int resource_id, int target_texture){
		// Refills an existing texture instead of creating one; returns target_texture on success,
		// or 0 without touching the texture if decoding fails.
		int ret = 0;
		Bitmap bmp = BitmapFactory.decodeResource(r, resource_id, options);
		if(bmp != null){
			gl.glBindTexture(GL10.GL_TEXTURE_2D, target_texture);		//テクスチャを設定
			// texSubImage2D writes at offset 0,0 into the already allocated level 0 and does not
			// resize it, so the bitmap must fit within the texture's current width and height.
			GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, bmp);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);		//縮小時に線型補完をするよ
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);		//拡大時もするよ

			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);	//テクスチャのバインドを解除
			bmp.recycle();
			ogl_TextureManager.addTexture(resource_id, target_texture);
			ret = target_texture;
		}
		return ret;
	}
	
	/**
	 * 単色の四角形を表示
	 * @param gl		OpenGL-ES1のコンテキストを持ったGL10のインスタンス
	 * @param x			表示中心座標x
	 * @param y			表示中心座標y
	 * @param width		表示幅
	 * @param height	表示高さ
	 */
	public static final void drawSquare(GL10 gl, float x, float y, float width, float height, float r, float g, float b, float a){
		// Corners go bottom-left, bottom-right, top-left, top-right around the centre (x, y); as a
		// GL_TRIANGLE_STRIP this gives triangles 0-1-2 and 1-2-3 covering the rectangle. Example:
		// x=10, y=20, width=4, height=2 yields (8,19), (12,19), (8,21), (12,21).
		int coordcount = 0;
		float[] vertices = getVertices(8);
		vertices[coordcount++] = -0.5f * width + x; vertices[coordcount++] = -0.5f * height + y;
		vertices[coordcount++] =  0.5f * width + x; vertices[coordcount++] = -0.5f * height + y;
		vertices[coordcount++] = -0.5f * width + x; vertices[coordcount++] =  0.5f * height + y;
		vertices[coordcount++] =  0.5f * width + x; vertices[coordcount++] =  0.5f * height + y;
		float[] colors = getColors(16);
		// Each pass writes one R,G,B,A group: the body advances i three times and the loop header
		// once more, so i starts at 0, 4, 8 and 12 and all four vertices get the same colour.
		for(int i = 0; i < 16; i++){
			colors[i++] = r; colors[i++] = g;
			colors[i++] = b; colors[i] = a;
		}

		FloatBuffer SQUARE_VERTICES = makeVerticesBuffer(vertices);
		FloatBuffer SQUARE_COLORS = makeColorsBuffer(colors);
		
		// The vertex and colour arrays stay enabled after drawing; a later draw that wants one
		// uniform colour has to disable GL_COLOR_ARRAY itself, as drawCircle does.
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, SQUARE_VERTICES);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		gl.glColorPointer(4, GL10.GL_FLOAT, 0, SQUARE_COLORS);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	/**
	 * 円（divides個の三角形で分割して単色表示）
	 */
	public static final void drawCircle(GL10 gl, float x, float y, int divides, float radius, float r, float g, float b, float a){
		int coord_count = 0;
		// Each slice is a separate triangle of centre plus two rim points, 3 vertices of 2 floats,
		// so divides=4 needs 24 floats and draws 12 vertices.
		float[] vertices = getVertices(3 * 2 * divides);
		for(int i = 0; i < divides; ++ i)
		{
			// Angles step by 2π/divides; with divides=4, slice 1 spans π/2 to π, and the last
			// slice ends at 2π, closing the circle.
			float theta1 = 2.0f / divides * i * (float)Math.PI;
			float theta2 = 2.0f / divides * (i + 1) * (float)Math.PI;
			vertices[coord_count++] = x;
			vertices[coord_count++] = y;
			vertices[coord_count++] = radius * (float)Math.cos(theta1) + x; vertices[coord_count++] = radius * (float)Math.sin(theta1) + y;
			vertices[coord_count++] = radius * (float)Math.cos(theta2) + x; vertices[coord_count++] = radius * (float)Math.sin(theta2) + y;
		}

		FloatBuffer CIRCLE_VERTICES = makeVerticesBuffer(vertices);

		// With GL_COLOR_ARRAY disabled GL uses this current colour for every vertex; left enabled,
		// it would instead read the colour buffer set by the previous quad.
		gl.glColor4f(r, g, b, a);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, CIRCLE_VERTICES);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		// GL_TRIANGLES consumes three vertices per slice, so divides * 3 vertices draw every
		// slice.
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, divides * 3);
	}

	/**
	 * テクスチャの四角形を表示
	 * @param gl		OpenGL-ES1のコンテキストを持ったGL10のインスタンス
	 * @param x			表示中心座標x
	 * @param y			表示中心座標y
	 * @param width		表示幅
	 * @param height	表示高さ
	 * @param texture	表示テクスチャ
	 * @param tex_x		テクスチャ始点座標x
	 * @param tex_y		テクスチャ始点座標y
	 * @param tex_w		テクスチャ幅
	 * @param tex_h		テクスチャ高さ
	 */
	public static final void drawTexture(GL10 gl, float x, float y, float width, float height, int texture, float tex_x, float tex_y, float tex_w, float tex_h, float r, float g, float b, float a){
		int coordcount = 0;
		float[] vertices = getVertices(8);
		vertices[coordcount++] = -0.5f * width + x; vertices[coordcount++] = -0.5f * height + y;
		vertices[coordcount++] =  0.5f * width + x; vertices[coordcount++] = -0.5f * height + y;
		vertices[coordcount++] = -0.5f * width + x; vertices[coordcount++] =  0.5f * height + y;
		vertices[coordcount++] =  0.5f * width + x; vertices[coordcount++] =  0.5f * height + y;
		float[] colors = getColors(16);
		for(int i = 0; i < 16; i++){
			colors[i++] = r; colors[i++] = g;
			colors[i++] = b; colors[i] = a;
		}
		coordcount = 0;
		float[] coord = getVertices(8);
		// Texture coordinates are fractions of the whole texture. Bottom corners take tex_y +
		// tex_h and top corners tex_y; the bitmap's first row is uploaded at t = 0, so the image
		// appears upright when y grows upward. Example: tex_x=0.25, tex_y=0, tex_w=0.25, tex_h=1
		// samples the second quarter-width column.
		coord[coordcount++] = tex_x;				coord[coordcount++] = tex_y + tex_h;
		coord[coordcount++] = tex_x + tex_w;		coord[coordcount++] = tex_y + tex_h;
		coord[coordcount++] = tex_x;				coord[coordcount++] = tex_y;
		coord[coordcount++] = tex_x + tex_w;		coord[coordcount++] = tex_y;

		FloatBuffer SQUARE_VERTICES = makeVerticesBuffer(vertices);
		FloatBuffer SQUARE_COLORS = makeColorsBuffer(colors);
		FloatBuffer SQUARE_COORD = makeTexCoordsBuffer(coord);

		// Texturing is switched on just for this draw; the coordinate array and GL_TEXTURE_2D are
		// switched off again afterwards, so a following drawSquare or drawCircle is not sampled
		// from this texture.
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);

		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, SQUARE_VERTICES);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		gl.glColorPointer(4, GL10.GL_FLOAT, 0, SQUARE_COLORS);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, SQUARE_COORD);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}


	/**
	 * テクスチャの四角形を表示(ミラーリング)
	 * @param gl		OpenGL-ES1のコンテキストを持ったGL10のインスタンス
	 * @param x			表示中心座標x
	 * @param y			表示中心座標y
	 * @param width		表示幅
	 * @param height	表示高さ
	 * @param texture	表示テクスチャ
	 * @param tex_x		テクスチャ始点座標x
	 * @param tex_y		テクスチャ始点座標y
	 * @param tex_w		テクスチャ幅
	 * @param tex_h		テクスチャ高さ
	 */
	public static final void drawTexture_Mirror(GL10 gl, float x, float y, float width, float height, int texture, float tex_x, float tex_y, float tex_w, float tex_h, float r, float g, float b, float a){
		int coordcount = 0;
		float[] vertices = getVertices(8);
		// Left and right x values are swapped compared with drawTexture while the texture
		// coordinates stay the same, so the cell's left column lands on the right edge and the
		// sprite is flipped horizontally.
		vertices[coordcount++] =  0.5f * width + x; vertices[coordcount++] = -0.5f * height + y;
		vertices[coordcount++] = -0.5f * width + x; vertices[coordcount++] = -0.5f * height + y;
		vertices[coordcount++] =  0.5f * width + x; vertices[coordcount++] =  0.5f * height + y;
		vertices[coordcount++] = -0.5f * width + x; vertices[coordcount++] =  0.5f * height + y;
		float[] colors = getColors(16);
		for(int i = 0; i < 16; i++){
			colors[i++] = r; colors[i++] = g;
			colors[i++] = b; colors[i] = a;
		}
		coordcount = 0;
		float[] coord  = getVertices(8);
		coord[coordcount++] = tex_x;				coord[coordcount++] = tex_y + tex_h;
		coord[coordcount++] = tex_x + tex_w;		coord[coordcount++] = tex_y + tex_h;
		coord[coordcount++] = tex_x;				coord[coordcount++] = tex_y;
		coord[coordcount++] = tex_x + tex_w;		coord[coordcount++] = tex_y;

		FloatBuffer SQUARE_VERTICES = makeVerticesBuffer(vertices);
		FloatBuffer SQUARE_COLORS = makeColorsBuffer(colors);
		FloatBuffer SQUARE_COORD = makeTexCoordsBuffer(coord);

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);

		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, SQUARE_VERTICES);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		gl.glColorPointer(4, GL10.GL_FLOAT, 0, SQUARE_COLORS);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, SQUARE_COORD);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}

	/**
	 * 4x4に並んだ数字テクスチャから指定の数字を表示
	 * @param gl			OpenGL-ES1のコンテキストを持ったGL10のインスタンス
	 * @param x				表示中心座標x
	 * @param y				表示中心座標y
	 * @param width			表示幅
	 * @param height		表示高さ
	 * @param texture		表示テクスチャ
	 * @param number		表示する数字
	 */
	public static final void drawNumber(GL10 gl, float x, float y, float width, float height, int texture, int number, float r, float g, float b, float a){
		// Cells of the 4×4 sheet are 0.25 wide and tall, row 0 at the top band; number 6 gives
		// column 6 % 4 = 2 and row 6 / 4 = 1, so tex_x = 0.5 and tex_y = 0.25. Numbers 0 to 15
		// address the sixteen cells.
		float tex_x = (number % 4) * 0.25f;
		float tex_y = (number / 4) * 0.25f;
		drawTexture(gl, x, y, width, height, texture, tex_x, tex_y, 0.25f, 0.25f, r, g, b, a);
	}

	/**
	 * 数値を指定桁数で表示(xは全桁の中心)
	 * @param gl			OpenGL-ES1のコンテキストを持ったGL10のインスタンス
	 * @param x				表示中心座標x
	 * @param y				表示中心座標y
	 * @param width			1桁の表示幅
	 * @param height		表示高さ
	 * @param texture		表示テクスチャ
	 * @param number		表示する数値
	 * @param figures		桁数
	 */
	public static final void drawNumbers(GL10 gl, float x, float y, float width, float height, int texture, int number, int figures, float r, float g, float b, float a){
		// Digits are placed right to left starting at fig1, the centre of the rightmost slot, so
		// the block spans x ± figures*width/2. Example: x=100, width=10, figures=3 gives centres
		// 110, 100 and 90; number 472 puts 2 at 110, 7 at 100 and 4 at 90.
		float figures_width = width * figures;
		float fig_middle = x + 0.5f * figures_width;
		float fig1 = fig_middle - 0.5f * width;
		
		for(int i = 0; i < figures; ++i){
			float figN = fig1 - i * width;
			// Digit i is (number / 10^i) % 10, so missing high digits show as zero (5 in three
			// figures shows 005) and digits beyond figures are dropped (1234 in three figures
			// shows 234).
			int Nnum = (number / (int)Math.pow(10, i)) % 10;
			drawNumber(gl, figN, y, width, height, texture, Nnum, r, g, b, a);
		}
	}

	/**
	 * 横並びの数字テクスチャでスコアを表示し、その右に勝利数テクスチャを表示
	 */
	public static final void drawSurvivalScore(GL10 gl, float x, float y, float width, float height, int score_texture, int wins_texture, int number, int figures, float r, float g, float b, float a){
		for(int i = 0; i < figures; ++i){
			// The score sheet is a single row of ten digits, each 0.1 wide and full height, so
			// digit 7 samples tex_x = 0.7. Slots are left-aligned: the most significant digit is
			// centred at x and digit i at x + (figures - i - 1) * width.
			float figN = x + (figures - i - 1) * width;
			int Nnum = (number / (int)Math.pow(10, i)) % 10;
			float tex_x = Nnum * 0.1f;
			float tex_y = 0;
			drawTexture(gl, figN, y, width, height, score_texture, tex_x, tex_y, 0.1f, 1.f, r, g, b, a);
		}

		// The wins image is four slots wide and centred two slots past the digits, so its left
		// edge is x + figures*width, half a slot beyond the last digit. With x=0, width=10,
		// figures=3 the digits end at 25 and the image covers 30 to 70.
		drawTexture(gl, x + figures * width +  2 * width, y, 4 * width, height, wins_texture, 0, 0, 1, 1, r, g, b, a);
	}


	/**
	 * キャラクターを横並びテクスチャより指定表示
	 * @param gl				OpenGL-ES1のコンテキストを持ったGL10のインスタンス
	 * @param x					表示中心座標x
	 * @param y					表示中心座標y
	 * @param width				表示幅
	 * @param height			表示高さ
	 * @param texture			表示テクスチャ
	 * @param texture_index		テクスチャの指定インデックス
	 * @param mirror			左右反転して表示するか
	 */
	public static final void drawCharacter(GL10 gl, float x, float y, float width, float height, int texture, int texture_index, float r, float g, float b, float a, boolean mirror){
		// The sheet is one row of four frames, each a quarter wide and full height; index 2
		// samples tex_x 0.5 to 0.75, and mirror chooses the horizontally flipped quad for the same
		// cell.
		float tex_x = texture_index * 0.25f;
		float tex_y = 0.f;
		if(mirror){
			drawTexture_Mirror(gl, x, y, width, height, texture, tex_x, tex_y, 0.25f, 1.f, r, g, b, a);
		}else{
			drawTexture(gl, x, y, width, height, texture, tex_x, tex_y, 0.25f, 1.f, r, g, b, a);
		}
	}


	/**
	 * テクスチャの四角形を表示
	 * @param gl		OpenGL-ES1のコンテキストを持ったGL10のインスタンス
	 * @param x			表示中心座標x
	 * @param y			表示中心座標y
	 * @param z			表示座標z
	 * @param width		表示幅
	 * @param height	表示高さ
	 * @param texture	表示テクスチャ
	 * @param tex_x		テクスチャ始点座標x
	 * @param tex_y		テクスチャ始点座標y
	 * @param tex_w		テクスチャ幅
	 * @param tex_h		テクスチャ高さ
	 */
	public static final void drawTexture_3d(GL10 gl, float x, float y, float z, float width, float height, int texture, float tex_x, float tex_y, float tex_w, float tex_h, float r, float g, float b, float a){
		int coordcount = 0;
		// Same quad as drawTexture but with x, y, z per vertex and a constant z, so all four
		// corners lie in the plane z; the 12-float array gets a vertex-pool buffer separate from
		// the 8-float 2D quads.
		float[] vertices = getVertices(12);
		vertices[coordcount++] = -0.5f * width + x; vertices[coordcount++] = -0.5f * height + y; vertices[coordcount++] = z;
		vertices[coordcount++] =  0.5f * width + x; vertices[coordcount++] = -0.5f * height + y; vertices[coordcount++] = z;
		vertices[coordcount++] = -0.5f * width + x; vertices[coordcount++] =  0.5f * height + y; vertices[coordcount++] = z;
		vertices[coordcount++] =  0.5f * width + x; vertices[coordcount++] =  0.5f * height + y; vertices[coordcount++] = z;
		float[] colors = getColors(16);
		for(int i = 0; i < 16; i++){
			colors[i++] = r; colors[i++] = g;
			colors[i++] = b; colors[i] = a;
		}
		coordcount = 0;
		float[] coord = getVertices(8);
		coord[coordcount++] = tex_x;				coord[coordcount++] = tex_y + tex_h;
		coord[coordcount++] = tex_x + tex_w;		coord[coordcount++] = tex_y + tex_h;
		coord[coordcount++] = tex_x;				coord[coordcount++] = tex_y;
		coord[coordcount++] = tex_x + tex_w;		coord[coordcount++] = tex_y;

		FloatBuffer SQUARE_VERTICES = makeVerticesBuffer(vertices);
		FloatBuffer SQUARE_COLORS = makeColorsBuffer(colors);
		FloatBuffer SQUARE_COORD = makeTexCoordsBuffer(coord);

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);

		// Size 3 makes GL read x, y, z triples, matching the 12-float layout written above.
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, SQUARE_VERTICES);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		gl.glColorPointer(4, GL10.GL_FLOAT, 0, SQUARE_COLORS);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, SQUARE_COORD);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}


	/**
	 * テクスチャの四角形を表示(ミラーリング)
	 * @param gl		OpenGL-ES1のコンテキストを持ったGL10のインスタンス
	 * @param x			表示中心座標x
	 * @param y			表示中心座標y
	 * @param z			表示座標z
	 * @param width		表示幅
	 * @param height	表示高さ
	 * @param texture	表示テクスチャ
	 * @param tex_x		テクスチャ始点座標x
	 * @param tex_y		テクスチャ始点座標y
	 * @param tex_w		テクスチャ幅
	 * @param tex_h		テクスチャ高さ
	 */
	public static final void drawTexture_Mirror_3d(GL10 gl, float x, float y, float z, float width, float height, int texture, float tex_x, float tex_y, float tex_w, float tex_h, float r, float g, float b, float a){
		int coordcount = 0;
		float[] vertices = getVertices(12);
		// As in drawTexture_Mirror, left and right x values are swapped while texture coordinates
		// stay put, flipping the sprite horizontally within the plane z.
		vertices[coordcount++] =  0.5f * width + x; vertices[coordcount++] = -0.5f * height + y; vertices[coordcount++] = z;
		vertices[coordcount++] = -0.5f * width + x; vertices[coordcount++] = -0.5f * height + y; vertices[coordcount++] = z;
		vertices[coordcount++] =  0.5f * width + x; vertices[coordcount++] =  0.5f * height + y; vertices[coordcount++] = z;
		vertices[coordcount++] = -0.5f * width + x; vertices[coordcount++] =  0.5f * height + y; vertices[coordcount++] = z;
		float[] colors = getColors(16);
		for(int i = 0; i < 16; i++){
			colors[i++] = r; colors[i++] = g;
			colors[i++] = b; colors[i] = a;
		}
		coordcount = 0;
		float[] coord = getVertices(8);
		coord[coordcount++] = tex_x;				coord[coordcount++] = tex_y + tex_h;
		coord[coordcount++] = tex_x + tex_w;		coord[coordcount++] = tex_y + tex_h;
		coord[coordcount++] = tex_x;				coord[coordcount++] = tex_y;
		coord[coordcount++] = tex_x + tex_w;		coord[coordcount++] = tex_y;

		FloatBuffer SQUARE_VERTICES = makeVerticesBuffer(vertices);
		FloatBuffer SQUARE_COLORS = makeColorsBuffer(colors);
		FloatBuffer SQUARE_COORD = makeTexCoordsBuffer(coord);

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, SQUARE_VERTICES);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		gl.glColorPointer(4, GL10.GL_FLOAT, 0, SQUARE_COLORS);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, SQUARE_COORD);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}


	/**
	 * 4x4に並んだ数字テクスチャから指定の数字を表示
	 * @param gl			OpenGL-ES1のコンテキストを持ったGL10のインスタンス
	 * @param x				表示中心座標x
	 * @param y				表示中心座標y
	 * @param z				表示座標z
	 * @param width			表示幅
	 * @param height		表示高さ
	 * @param texture		表示テクスチャ
	 * @param number		表示する数字
	 */
	public static final void drawNumber_3d(GL10 gl, float x, float y, float z, float width, float height, int texture, int number, float r, float g, float b, float a){
		// Uses the same 4×4 cell arithmetic as drawNumber, drawing the cell in the plane z.
		float tex_x = (number % 4) * 0.25f;
		float tex_y = (number / 4) * 0.25f;
		drawTexture_3d(gl, x, y, z, width, height, texture, tex_x, tex_y, 0.25f, 0.25f, r, g, b, a);
	}

	/**
	 * 数値を指定桁数で表示(xは全桁の中心)
	 * @param gl			OpenGL-ES1のコンテキストを持ったGL10のインスタンス
	 * @param x				表示中心座標x
	 * @param y				表示中心座標y
	 * @param z				表示座標z
	 * @param width			1桁の表示幅
	 * @param height		表示高さ
	 * @param texture		表示テクスチャ
	 * @param number		表示する数値
	 * @param figures		桁数
	 */
	public static final void drawNumbers_3d(GL10 gl, float x, float y, float z, float width, float height, int texture, int number, int figures, float r, float g, float b, float a){
		// Same right-to-left slot layout and digit extraction as drawNumbers, with every digit
		// drawn in the plane z.
		float figures_width = width * figures;
		float fig_middle = x + 0.5f * figures_width;
		float fig1 = fig_middle - 0.5f * width;
		
		for(int i = 0; i < figures; i++){
			float figN = fig1 - i * width;
			int Nnum = (number / (int)Math.pow(10, i)) % 10;
			drawNumber_3d(gl, figN, y, z, width, height, texture, Nnum, r, g, b, a);
		}
	}
	
	/**
	 * キャラクターを横並びテクスチャより指定表示
	 * @param gl				OpenGL-ES1のコンテキストを持ったGL10のインスタンス
	 * @param x					表示中心座標x
	 * @param y					表示中心座標y
	 * @param z					表示座標z
	 * @param width				表示幅
	 * @param height			表示高さ
	 * @param texture			表示テクスチャ
	 * @param texture_index		テクスチャの指定インデックス
	 * @param mirror			左右反転して表示するか
	 */
	public static final void drawCharacter_3d(GL10 gl, float x, float y, float z, float width, float height, int texture, int texture_index, float r, float g, float b, float a, boolean mirror){
		// Same four-frame strip selection as drawCharacter, passing z through to the 3D quad
		// methods.
		float tex_x = texture_index * 0.25f;
		float tex_y = 0.f;
		if(mirror){
			drawTexture_Mirror_3d(gl, x, y, z, width, height, texture, tex_x, tex_y, 0.25f, 1.f, r, g, b, a);
		}else{
			drawTexture_3d(gl, x, y, z, width, height, texture, tex_x, tex_y, 0.25f, 1.f, r, g, b, a);
		}
	}
}

package peldetix.no_bushido_no_japan_plus_adver;

import java.util.Hashtable;

import javax.microedition.khronos.opengles.GL10;

/**
 * Keeps every texture loaded through ogl_GraphicUtil, keyed by its resource id, so that all of
 * them can be deleted at once.
 */
public class ogl_TextureManager {

	//リソースID → テクスチャ名
	static Hashtable<Integer, Integer> textures = new Hashtable<Integer, Integer>();

	public static void addTexture(int resourceId, int texture) {
		// There is one entry per resource id; loading the same resource again keeps only the
		// newest name.
		textures.put(resourceId, texture);
	}

	/**
	 * 登録済みのテクスチャをすべて削除
	 */
	public static void deleteAll(GL10 gl) {
		// Hashtable methods are synchronized, so the GL thread and other threads can touch the map
		// one call at a time.
		for (Integer texture : textures.values()) {
			gl.glDeleteTextures(1, new int[] { texture }, 0);
		}
		// Clearing after deleting keeps a later deleteAll from deleting the same names again.
		textures.clear();
	}
}

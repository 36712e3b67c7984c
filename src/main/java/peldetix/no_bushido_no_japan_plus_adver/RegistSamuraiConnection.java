/*
 * Registers a new ranking user from a nickname off the UI thread and stores the identity the
 * server returns. doInBackground URL-encodes the nickname and fetches the reply through http2str
 * and http2data, then hands the body, or null on failure, to onPostExecute. onPostExecute parses
 * the JSON into the rk_ fields of ogl_Global, mirrors them into the "SamuraiRanking" preferences
 * and then calls pd_stop on the view given to the constructor.
 */
package peldetix.no_bushido_no_japan_plus_adver;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

//http通信用のオブジェクトクラスのサンプル

public class RegistSamuraiConnection extends AsyncTask<String, Void, String> {

	//ログ出力用
	Logger logger = Logger.getLogger(RegistSamuraiConnection.class.getName());

	ogl_GlSurfaceView _view;
	public String url;

	// 接続先URLユーザーの新規登録ページ
	public final String CONNECT_URL = "https://score-server.example/make_new?nickname=";

	public RegistSamuraiConnection(ogl_GlSurfaceView view) {
		super();
		_view = view;
	}

	/**
	 * Decodes the raw body with the platform default charset.
	 */
	public static String http2str(String urlStr) throws Exception {
		byte[] data = http2data(urlStr);
		return new String(data);
	}

	/**
	 * Reads the whole response in 1024-byte chunks until read reports end of stream; on any
	 * failure it closes whatever was opened, ignores close errors and rethrows the first
	 * exception.
	 */
	public static byte[] http2data(String dataURL_Str) throws Exception {
		byte[] buf = new byte[1024];
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(dataURL_Str);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.connect();
			is = conn.getInputStream();
			baos = new ByteArrayOutputStream();
			int size;
			while ((size = is.read(buf)) > 0) {
				baos.write(buf, 0, size);
			}
			baos.close();
			is.close();
			conn.disconnect();
			return baos.toByteArray();

		} catch (Exception e) {
			// 失敗時は後始末してから再送出
			try {
				if (conn != null) {
					conn.disconnect();
				}
				if (is != null) {
					is.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (Exception e1) {
			}
			throw e;
		}
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			//ニックネームをUTF-8でエンコードして連結
			String url = CONNECT_URL + URLEncoder.encode(params[0], "UTF-8");
			logger.warning("[doInBackground]url:" + url);
			result = http2str(url);
		} catch (Exception ex) {
			// Failures are only logged, so result stays null and onPostExecute receives null.
			logger.warning("[doInBackground]Exception:" + ex);
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {

		try {
			try {
				// json文字列からJSONObjectを取得、でローカル変数に保存
				JSONObject json = new JSONObject(result);
				SharedPreferences pref = _view.getContext().getSharedPreferences("SamuraiRanking",
						Context.MODE_PRIVATE);
				// 取得したJSONObjectから値を指定して取り出す
				ogl_Global.rk_name = json.getString("nickname");
				ogl_Global.rk_id = String.valueOf(json.getLong("id"));
				ogl_Global.rk_secid =json.getString("secret_id");
				ogl_Global.rk_userentry = 2;
				ogl_Global.rk_setscore =0;
				// データの保存
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("rk_name",ogl_Global.rk_name);
				editor.putString("rk_id",ogl_Global.rk_id);
				editor.putString("rk_secid", ogl_Global.rk_secid);
				editor.putInt("rk_userentry", ogl_Global.rk_userentry);
				editor.putInt("rk_setscore", ogl_Global.rk_setscore);
				// commit writes synchronously, so the values are stored before pd_stop runs.
				editor.commit();

			} catch (JSONException e) {
				Log.w(this.getClass().toString(), e.toString());
			}
		} catch (Exception e) {
			Log.w(this.getClass().toString(), e.toString());
		}
		// Reached whether or not the reply was saved, because both catches swallow every
		// exception.
		_view.pd_stop();
	}
}

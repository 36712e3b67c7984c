/*
 * Sends the survival score to the ranking server on a background thread and records an outcome
 * code. A caller runs thread_init, then thread_start. run waits 100 ms, calls sendSurvivalScore,
 * stores its code in send_score_result and clears thread so that a later start can run again. The
 * request carries rk_id, rk_secid, select01 and score_survival from ogl_Global.
 */
package peldetix.no_bushido_no_japan_plus_adver;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

// サバイバルシナリオのスコア発送用
// http接続用のために別スレッドにより、非同期処理用のクラス
public class SurvivalScore implements Runnable {
	private Thread thread;

	private String httpreqtext;

	/**
	 * 0 after thread_init until the send finishes; then 1 sent, 2 unknown user or nickname
	 * mismatch, 3 bad score or unreadable reply, 4 nothing to update, 5 network failure.
	 */
	public int send_score_result;

	public Context context;

	public SurvivalScore(Context context) {
		// 親のクラスを記録するためのコンストラクタ
		this.context = context;
	}

	public void thread_init() {

		thread = null;
		send_score_result=0;
	}

	public void thread_start() {

		// The null check keeps a second call from starting another thread while one is still
		// running.
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	public void run() {

		// 休眠
		try {
			Thread.sleep(100);
		} catch(InterruptedException e) {
		}

		send_score_result = sendSurvivalScore(); //本処理
		thread_stop();

	}

	public void thread_stop() {
		thread = null;
	}

	public int sendSurvivalScore() { //本処理

		httpreqtext = "";
		//接続処理+リザルトの取得

		try {

			httpreqtext = http2str(context,"https://score-server.example/set_score?id="+ ogl_Global.rk_id
					+ "&secret_id=" + ogl_Global.rk_secid
					+ "&chara=" + ogl_Global.select01
					+ "&score=" + ogl_Global.score_survival
					);

			try {
				// json文字列からJSONObjectを取得、でローカル変数に保存
				JSONObject json = new JSONObject(httpreqtext);

					// An "error" value other than the three below falls through to the nickname
					// check.
					if (json.has("error") == true) //通信できたが、データの傷害で失敗
					{
						if (json.getString("error").equals("no_update") == true)
						{
							Log.i(this.getClass().toString(), "HTTP_RES:4");

							return 4; //更新データなし
						}
						else if (json.getString("error").equals("no_user") == true)
						{
							Log.i(this.getClass().toString(), "HTTP_RES:2(no_user)");

							return 2; //ユーザ登録をしていないか、ID情報に不正があった場合
						}
						else if (json.getString("error").equals("illegal") == true)
						{
							Log.i(this.getClass().toString(), "HTTP_RES:2(illegal)");

							return 3; //スコア値に異常があった場合
						}
					}

					if (json.has("nickname") == true) //正常にスコア発送ができたら
					{
						// Success needs the echoed nickname to equal rk_name; for example the
						// reply {"nickname":"X"} with rk_name "Y" gives 2.
						if (json.getString("nickname").equals(ogl_Global.rk_name) == true)
						{

							return 1; //送信できたので1を設定する
						}else
						{
							//ニックネームが一致しない場合
							return 2;
						}

					}else
					{
							//json取得はできたが、理由不明で失敗
							return 3;
					}


				} catch (JSONException e) {
					// The reply arrived but was not valid JSON or lacked an expected string.
					Log.w(this.getClass().toString(), "sendSurvivalScore:*" + e.toString());

					//json取得はできたが、理由不明で失敗
					return 3;
			}


		}catch (Exception e){

			Log.w(this.getClass().toString(), "sendSurvivalScore-NWError:*" + e.toString());

			// Any exception from building or sending the request ends here with 5.
			return 5; //通信に関する異常が発生！
		}

	}

	public static String http2str(Context context, String urlStr) throws Exception {
		byte[] data = http2data(urlStr);
		return new String(data);
	}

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

}

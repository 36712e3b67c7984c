/*
 * Flattens an XML resource into a list of maps: each element two levels deep becomes one map from
 * its child tag names to their text. Repeated parse calls append to the same list, and finish_flg
 * is set only when the document is read to its end.
 */
package peldetix.no_bushido_no_japan_plus_adver;

import android.content.res.XmlResourceParser;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

//ファイル読み込みxmlパーサ
public class XMLLoaderClass {
	public Boolean finish_flg = false;

	public ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	public void parse(XmlResourceParser parser) {

		HashMap<String, String> map_tmp = new HashMap<String, String>();

		String tmp_tagname = "";

		try {
			int eventType = parser.getEventType();

			// XMLの構造の解析
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// xmlが終了するまで
				if (parser.getDepth() == 2) {
					if (eventType == XmlPullParser.END_TAG) {

						// A copy is stored because map_tmp is cleared and reused; for example
						// <item><pointx>3</pointx><pointy>5</pointy></item> adds {pointx=3,
						// pointy=5}.
						list.add(new HashMap<String, String>(map_tmp));
						map_tmp.clear();
					}

				}else if (parser.getDepth() == 3) {

					if (eventType == XmlPullParser.START_TAG) {

						tmp_tagname = parser.getName();
					} else if (eventType == XmlPullParser.TEXT) {
						if (tmp_tagname.length() > 0) {
							map_tmp.put(tmp_tagname, parser.getText());
						}

					} else if (eventType == XmlPullParser.END_TAG) {

						tmp_tagname = "";

					}
				}

				eventType = parser.next();
			}

			finish_flg = true;

		} catch (XmlPullParserException e) {
			Log.d("XML", e.getClass().getName() + ": " + e.getMessage());
			for (StackTraceElement ste : e.getStackTrace()) {
				Log.d("TRACE", ste.toString());
			}

			// The partly filled map gets error markers in pointx and pointy and is appended, while
			// finish_flg stays false.
			map_tmp.put("pointx", "XmlPullParserException_err");
			map_tmp.put("pointy", "XmlPullParserException_err");
			list
					.add(map_tmp);

		} catch (Exception e) {
			Log.d("Exception", e.toString());

			map_tmp.put("pointx", "Exception_err");
			map_tmp.put("pointy", "Exception_err");

			list
					.add(map_tmp);
		} finally {
			parser.close();
		}

	}

	public String getXmlItem(int index, String keyWord) {

		// A missing key gives an empty string, and an index outside the list throws
		// IndexOutOfBoundsException.
		if (list.get(index).containsKey(keyWord) == false) {
			return "";
		}else
		{
			return list.get(index).get(keyWord);
		}

	}
}

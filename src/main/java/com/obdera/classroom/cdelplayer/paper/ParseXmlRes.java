/*
 * Pull-parses handout XML into a map of code, paper html and a list of divid/time maps, and writes
 * that time list back as timepoint.xml. toSeconds turns the time strings into seconds for
 * NodeLocator. parse stores defaults before reading, so callers always receive all three keys.
 */
package com.obdera.classroom.cdelplayer.paper;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 解析讲义接口的XML：&lt;code&gt;、&lt;paper&gt;讲义html、&lt;timelist&gt;下的
 * &lt;point&gt;&lt;divid/&gt;&lt;time/&gt;&lt;/point&gt;时间点。timepoint.xml使用同样的&lt;timelist&gt;格式。
 */
public class ParseXmlRes {

	public static final String DIV_ID = "divid";

	public static final String TIME = "time";

	/** 返回code、paper和timelist（List&lt;Map&lt;String,String&gt;&gt;）；解析失败时code为空串 */
	public static Map<String, Object> parse(InputStream in) {
		Map<String, Object> result = new HashMap<String, Object>();
		List<Map<String, String>> timeList = new ArrayList<Map<String, String>>();
		result.put("code", "");
		result.put("paper", "");
		result.put("timelist", timeList);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			Map<String, String> point = null;
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				// Elements are matched by name at any depth. divid and time count only between a
				// point start tag and its end tag, and the point is added to the list when its end
				// tag arrives.
				if (event == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if ("code".equals(name)) {
						// nextText reads the element's text and leaves the parser on the end tag,
						// so the following next() moves past it.
						result.put("code", parser.nextText().trim());
					} else if ("paper".equals(name)) {
						result.put("paper", parser.nextText());
					} else if ("point".equals(name)) {
						point = new HashMap<String, String>();
					} else if (point != null && (DIV_ID.equals(name) || TIME.equals(name))) {
						point.put(name, parser.nextText().trim());
					}
				} else if (event == XmlPullParser.END_TAG && "point".equals(parser.getName())
						&& point != null) {
					timeList.add(point);
					point = null;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 读取timepoint.xml中的时间点 */
	@SuppressWarnings("unchecked")
	public static List<Map<String, String>> parseTimePoints(InputStream in) {
		return (List<Map<String, String>>) parse(in).get("timelist");
	}

	/** 写出timepoint.xml */
	public static boolean writeTimePoints(List<Map<String, String>> timeList, File file) {
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			// The output uses the same timelist/point/divid/time layout that parse reads, so a
			// written file loads back through parseTimePoints. A missing value is written as an
			// empty element.
			writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<timelist>\n");
			if (timeList != null) {
				for (Map<String, String> point : timeList) {
					writer.write("<point><" + DIV_ID + ">" + escape(point.get(DIV_ID)) + "</"
							+ DIV_ID + "><" + TIME + ">" + escape(point.get(TIME)) + "</" + TIME
							+ "></point>\n");
				}
			}
			writer.write("</timelist>\n");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** 秒数或 时:分:秒 / 分:秒 转为秒，无法解析时为-1 */
	static int toSeconds(String time) {
		if (time == null) {
			return -1;
		}
		// Each colon-separated part acts as a base-60 digit: "1:02:03" gives (1*60+2)*60+3 = 3723,
		// "90" gives 90, and "1:xx" gives -1.
		try {
			int seconds = 0;
			for (String part : time.trim().split(":")) {
				seconds = seconds * 60 + Integer.parseInt(part.trim());
			}
			return seconds;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String escape(String text) {
		if (text == null) {
			return "";
		}
		// Only &, < and > are escaped, because the values are element text, never attributes. & is
		// replaced first so the entities added afterwards are not escaped again.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}

/*
 * Turns HTTP interface responses into maps. Three JSON parsers read a top-level "code", take their
 * payload only when it equals "1", and otherwise read "msg"; one pull parser copies known XML tags
 * into a map. Each method catches every exception, prints it and returns what it has collected, so
 * callers must inspect the map rather than expect a throw.
 */
package com.obdera.chinaacc.pad.shopping.util;

import android.util.Xml;

import com.obdera.chinaacc.pad.shopping.model.CourseItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 解析HTTP接口返回的字符串的类
 */
public class ResponseParser {
	

	/**
	 * Always returns "code", "msg" and "courseList". The list is never null, but it stays empty
	 * unless code is "1". A failure stops parsing and sets code to null. For example, if the third
	 * price is not a number, the first two courses are not returned as a success.
	 */
	public static Map<String, Object> parseCourseList(String response) {
		String code = null;
		String msg = null;
		List<CourseItem> courses = new ArrayList<CourseItem> ();
		HashMap<String, Object> result = new HashMap<String, Object>();
		try {
			JSONObject json = new JSONObject(response);
			code = json.getString("code");
			if (code != null && code.equals("1")) {
				JSONArray jsonArray = json.getJSONArray("selectCourse");
				int len = jsonArray != null ? jsonArray.length() : 0;
				for (int i = 0; i < len; i++) {
					JSONObject obj = (JSONObject) jsonArray.get(i);
					CourseItem shoppingCourse = new CourseItem();
					shoppingCourse.setCourseId(obj.getString("courseid").trim());
					// Float.parseFloat throws on a non-numeric price, which jumps to the catch
					// with the courses read so far still in the list.
					shoppingCourse.setPrice(Float.parseFloat(obj.getString("coursePrice")));
					shoppingCourse.setTitle(obj.getString("selCourseTitle"));
					shoppingCourse.setSubjectName(obj.getString("selEduSubjectName"));
					shoppingCourse.setEduName(obj.getString("courseEduName"));
					// Every parsed course starts out selected.
					shoppingCourse.setSelected(true);
					courses.add(shoppingCourse);
				}
			} else {
				// For any code other than "1", a missing msg throws and code is reset to null.
				msg = json.getString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = null;
		}
		result.put("code", code);
		result.put("msg", msg);
		result.put("courseList", courses);
		return result;
	}
	
	public static Map<String, Object> parseAccountXml(InputStream is) {
		XmlPullParser parser = Xml.newPullParser();
		// The map is created only at START_DOCUMENT, so if setInput fails, null is returned.
		HashMap<String, Object> parseXmlResult = null;
		try {
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					parseXmlResult = new HashMap<String, Object>();
					break;
				case XmlPullParser.START_TAG:
					// Tag names match case-insensitively; nextText reads the element's text and
					// moves to its end tag, and a repeated tag overwrites the earlier value.
					if (parser.getName().equalsIgnoreCase("code")) {
						String code = parser.nextText();
						parseXmlResult.put("code", code);
					} else if (parser.getName().equalsIgnoreCase("cousesMoney")) {
						String cousesMoney = parser.nextText();
						// The cousesMoney tag is stored under the key sumcost; every other matched
						// tag keeps its own name as the key.
						parseXmlResult.put("sumcost", cousesMoney);
					} else if (parser.getName().equalsIgnoreCase("account")) {
						String account = parser.nextText();
						parseXmlResult.put("account", account);
					} else if (parser.getName().equalsIgnoreCase("cardbalance")) {
						String cardbalance = parser.nextText();
						parseXmlResult.put("cardbalance", cardbalance);
					} else if (parser.getName().equalsIgnoreCase("discountMoney")) {
						String discountMoney = parser.nextText();
						parseXmlResult.put("discountMoney", discountMoney);
					} else if (parser.getName().equalsIgnoreCase("payMoney")) {
						String payMoney = parser.nextText();
						parseXmlResult.put("payMoney", payMoney);
					} else if (parser.getName().equalsIgnoreCase("zk")) {
						String zk = parser.nextText();
						parseXmlResult.put("zk", zk);
					} else if (parser.getName().equalsIgnoreCase("agio")) {
						String agio = parser.nextText();
						parseXmlResult.put("agio", agio);
					} else if (parser.getName().equalsIgnoreCase("cardName")) {
						String cardName = parser.nextText();
						parseXmlResult.put("cardName", cardName);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// On a parse error the partly filled map is returned, so a missing key means the tag
			// was absent or was never reached.
			e.printStackTrace();
		}
		return parseXmlResult;
	}

	/**
	 * 解析类似于这样的格式
	 * 
	 * {"code":"1","content":"..."}
	 */
	public static Map<String, Object> parseContentResponse(String response) {
		String code = null;
		String content = null;
		String msg = null;
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			JSONObject json = new JSONObject(response);
			code = json.getString("code");
			if (code != null && code.equals("1")) {
				content = json.getString("content");
			} else if (code != null && code.equals("-1")) {
				msg = json.getString("msg");
			} else {
				msg = json.getString("msg");
			}
		} catch (Exception e) {
			// Unlike parseCourseList, code is not reset here, so a failure while reading content
			// or msg returns the parsed code with a null beside it.
			e.printStackTrace();
		}
		result.put("code", code);
		result.put("msg", msg);
		result.put("content", content);
		return result;
	}

	public static Map<String, Object> parseClassUrls(String response) {
		String code = null;
		String msg = null;
		List<String> filmUrls = new ArrayList<String>();
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			JSONObject json = new JSONObject(response);
			code = json.getString("code");
			if (code != null && code.equals("1")) {
				JSONArray jsonArray = json.getJSONArray("classURL");
				// Each array element must be an object with a url field; a failure partway keeps
				// the urls already added and the parsed code.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = (JSONObject) jsonArray.get(i);
					filmUrls.add(obj.getString("url"));
				}
			} else {
				msg = json.getString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		result.put("code", code);
		result.put("msg", msg);
		result.put("urls", filmUrls);
		return result;
	}
}

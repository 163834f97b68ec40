/*
 * POSTs to the InsertViewNodeContent path under the cwareapi base URL read from ConfigManager,
 * then checks the code element of the XML reply. The listener gets null when that code is the
 * string "1"; otherwise an empty VolleyError is delivered.
 */
package com.obdera.chinaacc.pad.player.net;

import android.util.Xml;

import com.android.volley.Response;
import com.obdera.frame.net.InputStreamRequest;
import com.android.volley.VolleyError;
import com.obdera.frame.config.ConfigManager;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 当前播放点的笔记内容
 */
public class ViewNodeRequest extends InputStreamRequest {

	public ViewNodeRequest(Response.Listener<Object> listener,
			Response.ErrorListener errorListener) {
		// 1: POST
		super(1, ConfigManager.getInstance().getProperties()
				.getProperty("cwareapi")
				+ "/Course/InsertViewNodeContent", listener, errorListener);
	}

	@Override
	protected void deliverResponse(Object response) {
		parseStream((InputStream) response);
	}

	@Override
	protected void parseStream(InputStream is) {
		String code = parseResultCode(is);
		// The comparison is on text, so "1" passes while " 1" or "01" fail. A null, from a reply
		// with no code element, also fails.
		if ("1".equals(code)) {
			listener.onResponse(null);
		} else {
			deliverError(new VolleyError());
		}
	}

	private String parseResultCode(InputStream is) {
		String code;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			code = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("code")) {
						// Overwritten at each code element, so the last one wins, unlike
						// CodeCheckRequest, which stops at the first.
						code = parser.nextText();
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// A parse failure yields an empty string, which also fails the check.
			code = "";
		}
		return code;
	}
}

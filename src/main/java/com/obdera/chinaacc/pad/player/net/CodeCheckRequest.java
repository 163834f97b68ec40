/*
 * Sends a GET request and judges its XML reply by the code element. The delivered stream is parsed
 * here; on success the listener gets null, otherwise an empty VolleyError goes down the error
 * path.
 */
package com.obdera.chinaacc.pad.player.net;

import android.util.Xml;

import com.android.volley.Response;
import com.obdera.frame.net.InputStreamRequest;
import com.android.volley.VolleyError;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 检查请求返回的code
 */
public class CodeCheckRequest extends InputStreamRequest {

	public CodeCheckRequest(String url, Response.Listener listener,
			Response.ErrorListener errorListener) {
		// 0: GET
		super(0, url, listener, errorListener);
	}

	@Override
	protected void deliverResponse(Object response) {
		parseStream((InputStream) response);
	}

	@Override
	protected void parseStream(InputStream is) {
		int code = parseCode(is);
		// Only a code of 1 counts as success. A missing tag, a parse error or non-numeric text all
		// yield -1 and so an error.
		if (code == 1) {
			listener.onResponse(null);
		} else {
			deliverError(new VolleyError());
		}
	}

	private int parseCode(InputStream is) {
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("code")) {
						// Returns at the first code element anywhere in the document and ignores
						// later ones; "<code>0</code>" gives 0. Text such as "ok" makes
						// Integer.valueOf throw, and the catch turns that into -1.
						return Integer.valueOf(parser.nextText());
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

}

package com.obdera.chinaacc.pad.player.net;

import android.util.Xml;

import com.android.volley.s;
import com.android.volley.toolbox.p;
import com.android.volley.x;
import com.obdera.frame.config.BaseConfig;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 当前播放点的笔记内容
 */
public class ViewNodeRequest extends p {

	/**
	 * POSTs to the cwareapi config property plus this path. The property is read once, when the
	 * request is built.
	 */
	public ViewNodeRequest(s.c<Object> listener,
			s.b_2 errorListener) {
		// 1: POST
		super(1, BaseConfig.getInstance().getConfig()
				.getProperty("cwareapi")
				+ "/Course/InsertViewNodeContent", listener, errorListener);
	}

	@Override
	protected void b(Object response) {
		a((InputStream) response);
	}

	@Override
	protected void a(InputStream is) {
		String code = parseResultCode(is);
		// Comparing from the literal side means a response with no code tag (null) fails instead
		// of throwing.
		if ("1".equals(code)) {
			a.a(null);
		} else {
			b(new x());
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
						// Later code tags overwrite earlier ones, so the last one wins.
						code = parser.nextText();
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// A parse error yields an empty string, which also fails the "1" check.
			code = "";
		}
		return code;
	}
}

/*
 * Fetches a user's video notes for one courseware over GET and turns the XML reply into NoteItem
 * objects. deliverResponse hands the stream to parseStream, which calls parseNoteList and sends a
 * non-null list to the listener and anything else to the error path. The parser reads the header
 * elements, then walks the vl block, building one NoteItem per v element until it meets an element
 * named ret.
 */
package com.obdera.chinaacc.pad.player.net;

import android.util.Xml;

import com.android.volley.Response;
import com.obdera.frame.net.InputStreamRequest;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.pad.player.entity.NoteItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 查询视频笔记列表的请求
 */
public class NoteListRequest extends InputStreamRequest {

	/**
	 * Stamped onto every parsed note; the CwareID element in the reply is read and discarded.
	 */
	private String cwareId;

	public NoteListRequest(String url, String cwareId,
			Response.Listener<List<NoteItem>> listener, Response.ErrorListener errorListener) {
		// 0: GET
		super(0, url, listener, errorListener);
		this.cwareId = cwareId;
	}

	@Override
	protected void deliverResponse(Object response) {
		parseStream((InputStream) response);
	}

	@Override
	protected void parseStream(InputStream is) {
		// A null stream, a reply without a vl element, or a parse failure each become an empty
		// VolleyError. A vl block with no v elements gives an empty list to the listener.
		if (is != null) {
			ArrayList<NoteItem> list = parseNoteList(is);
			if (list != null) {
				listener.onResponse(list);
			} else {
				deliverError(new VolleyError());
			}
		} else {
			deliverError(new VolleyError());
		}
	}

	private ArrayList<NoteItem> parseNoteList(InputStream is) {
		XmlPullParser parser = Xml.newPullParser();
		ArrayList<NoteItem> list = null;
		NoteItem item = null;
		String userId = null;
		try {
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("code")) {
						parser.nextText();
					} else if (parser.getName().equalsIgnoreCase("UserID")) {
						// Kept for items built later, so UserID must come before vl in the reply
						// for the notes to carry it.
						userId = parser.nextText();
					} else if (parser.getName().equalsIgnoreCase("CwareID")) {
						parser.nextText();
					} else if (parser.getName().equalsIgnoreCase("vl")) {
						// Replaced each time a vl element appears, so only the last vl block's
						// notes are returned.
						list = new ArrayList<NoteItem>();

						// 读取到ret标签为止
						while (eventType == XmlPullParser.TEXT
								|| !parser.getName().equalsIgnoreCase("ret")) {
							switch (eventType) {
							case XmlPullParser.START_TAG:
								if (parser.getName().equalsIgnoreCase("v")) {
									item = new NoteItem();
									item.setCwareId(cwareId);
									item.setUserId(userId);

								} else if (parser.getName().equalsIgnoreCase(
										"videoid")) {
									item.setVideoId(parser.nextText());
								} else if (parser.getName().equalsIgnoreCase(
										"nodeid")) {
									item.setNodeId(parser.nextText());
								} else if (parser.getName().equalsIgnoreCase(
										"nodetitle")) {
									item.setTitle(parser.nextText());
								} else if (parser.getName().equalsIgnoreCase(
										"nodecontent")) {
									item.setContent(parser.nextText());
								}
								break;
							case XmlPullParser.END_TAG:
								if (parser.getName().equalsIgnoreCase("v")) {
									// A note is added only when its v element closes, after its
									// child elements have filled it.
									list.add(item);
								}
								break;
							}
							eventType = parser.next();
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// Any exception discards notes already parsed and returns null.
			e.printStackTrace();
			list = null;
		}
		return list;
	}

}

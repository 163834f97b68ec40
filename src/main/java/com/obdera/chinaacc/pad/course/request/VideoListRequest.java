/*
 * Builds the signed query for one courseware's video list and turns the XML reply into lists of
 * video items and chapter parts. getUrl runs each time the URL is read, and it signs the request
 * with a hash over getType, the user name when logged in, the courseware id, a timestamp and the
 * app key. deliverResponse hands the raw stream to parseStream, which either passes the parsed map
 * to the listener or reports a VolleyError. All parser state lives in locals, so parseVideoList
 * can be called on its own as a static helper.
 */
package com.obdera.chinaacc.pad.course.request;

import android.util.Xml;

import com.android.volley.Response;
import com.obdera.frame.net.InputStreamRequest;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.entity.VideoItem;
import com.obdera.chinaacc.pad.course.entity.VideoPart;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NumberUtil;
import com.obdera.frame.util.StringUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

/**
 * Request for the video list of one courseware. getUrl() assembles the query URL, and parseVideoList
 * turns the XML body into a map keyed "videos" and "videoParts".
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class VideoListRequest extends InputStreamRequest {

	// Used twice in the URL: as the cwID parameter and inside the hashed pkey input.
	private String courseWareId;

	public VideoListRequest(String courseWareId, Response.Listener<HashMap> listener,
			Response.ErrorListener errorListener) {
		// An empty URL is passed here; getUrl() builds the query URL from config and session values.
		super(0, "", listener, errorListener);
		this.courseWareId = courseWareId;
	}

	@Override
	protected void deliverResponse(Object response) {
		// The response object is cast straight to InputStream, and parsing happens here at
		// delivery time rather than in parseNetworkResponse.
		parseStream((InputStream)response);
	}
	
	@Override
	protected void parseStream(InputStream isXml) {
		// parseVideoList returns null after a parse error. Otherwise it returns a map in which
		// either list may be null.
		HashMap map = parseVideoList(isXml);
		if (map != null) {
			listener.onResponse(map);
		} else {
			deliverError(new VolleyError());
		}
	}

	@Override
	public String getUrl() {
		// The base URL is the courseapi property directly followed by COURSE_MYVIDEO_INTERFACE,
		// with no separator added between them.
		Properties props = ConfigManager.getInstance().getProperties();
		Map<String, String> params = new HashMap<String, String>();
		
		// One timestamp feeds both the hash input and the time parameter, so the two always agree
		// within a call.
		String time = DateUtil.format(new Date());
		String getType = "";
		String pKey = "";
		// The hash input is concatenated with no separators: when logged in it is "2" + userName +
		// cwId + time + key, and for a guest with cwId "123" it is "1" + "123" + time + key.
		if (UserSession.isLogin()) {
			getType = "2";// 已经登录的用户都认为是2
			pKey = HashUtil.hash(getType + UserSession.getUserName() + courseWareId + time
					+ AppSettings.getInstance().getKey());
			// username is sent only in the logged-in branch, matching its place in that branch's
			// hash input.
			params.put("username", UserSession.getUserName());
		} else {
			getType = "1";
			pKey = HashUtil.hash(getType + courseWareId + time
					+ AppSettings.getInstance().getKey());
		}

		params.put("pkey", pKey);
		params.put("time", time);
		params.put("cwID", courseWareId);
		params.put("sid", UserSession.getSid());
		params.put("type", "0");
		params.put("getType", getType);
		// Each call to getUrl produces a new time, random and pkey, so repeated calls return
		// different URLs.
		params.put("random", String.valueOf(new Random().nextLong()));
		return StringUtil.buildUrl(props.getProperty("courseapi")
				+ props.getProperty("COURSE_MYVIDEO_INTERFACE"), params);
	}

	@SuppressWarnings({ "unchecked" })
	public static HashMap parseVideoList(InputStream inputStream) {
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		List<VideoItem> videos = null;
		List<VideoPart> videoParts = null;
		VideoPart vp = null;
		VideoItem vi = null;
		String title = "";
		HashMap retMap = new HashMap();
		try {
			parser.setInput(inputStream, "UTF-8"); // 设置输入流 并指明编码方式

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The list is created at START_DOCUMENT, so a well-formed document with no
					// courseware gives an empty list, while videoParts stays null unless a
					// chapterlist appears.
					videos = new ArrayList<VideoItem>();
					break;
				case XmlPullParser.START_TAG:
					// Tag names are compared case-insensitively, so "VideoID" matches "videoid".
					if (parser.getName().equalsIgnoreCase("courseware")) {
						vi = new VideoItem();
					} else if (parser.getName().equalsIgnoreCase("videoid")) {
						// nextText leaves the parser on the child's END_TAG, which the outer
						// END_TAG case ignores because only "courseware" is matched there.
						vi.setVideoId(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("NodeID")) {
						vi.setNodeId(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("videoOrder")) {
						vi.setVideoOrder(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("chapterid")) {
						vi.setChapterId(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("videourl")) {
						vi.setVideoUrl(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("audiourl")) {
						vi.setAudioUrl(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("videotype")) {
						vi.setVideoType(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("demotype")) {
						vi.setDemoType(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("title")) {
						// title persists across coursewares, so a blank videoname takes the most
						// recent <title> read before it; a title "Lesson 1" with videoname "  "
						// gives the name "Lesson 1".
						title = parser.nextText();
					} else if (parser.getName().equalsIgnoreCase("videoname")) {
						String videoname = parser.nextText();
						if(videoname.trim().equals("")){//如果videoname没有值用title
							vi.setVideoName(title);
						}else {
							vi.setVideoName(videoname);
						}
						
					} else if (parser.getName().equalsIgnoreCase("videoHDurl")) {
						vi.setVideoHdUrl(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("videozipurl")) {
						vi.setVideoZipUrl(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("audiozipurl")) {
						vi.setAudioZipUrl(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase(
							"videoHDzipurl")) {
						vi.setVideoHdZipUrl(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("length")) {
						vi.setLength(NumberUtil.toInt(parser.nextText()));
					} else if (parser.getName().equalsIgnoreCase("chapterlist")) {
						// A later chapterlist replaces the list, so only the last chapterlist's
						// parts are returned.
						videoParts = new ArrayList<VideoPart>();
						// The first pass sees the <chapterlist> START_TAG itself, which matches no
						// inner case. The loop ends at the first non-TEXT event named chapterlist,
						// which is the closing tag. Inside it, chapterid goes to the VideoPart,
						// not to the VideoItem.
						do {
							switch (eventType) {
							case XmlPullParser.START_TAG:
								if (parser.getName().equalsIgnoreCase("c")) {
									vp = new VideoPart();
								} else if (parser.getName().equalsIgnoreCase(
										"chapterid")) {
									vp.setChapterId(parser.nextText());
								} else if (parser.getName().equalsIgnoreCase(
										"chaptertname")) {
									vp.setChapterName(parser.nextText());
								} else if (parser.getName().equalsIgnoreCase(
										"outchapterID")) {
									vp.setOutChapterId(parser.nextText());
								}
								break;
							case XmlPullParser.END_TAG:
								if (parser.getName().equalsIgnoreCase("c")) {
									// A part is added only when </c> is reached, after its fields
									// have been set on vp.
									videoParts.add(vp);
								}
								break;
							}
							eventType = parser.next();
						} while (eventType == XmlPullParser.TEXT
								|| !parser.getName().equalsIgnoreCase(
										"chapterlist"));
					}
					// The outer next() below moves past </chapterlist>, so the outer END_TAG case
					// never sees it.
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("courseware")) {
						vi.setType(1);
						// The filter runs at the end tag, so videotype may appear anywhere within
						// the courseware element.
						if (!"3".equals(vi.getVideoType())) {//videotype为3的不加入列表
							videos.add(vi);
						} 
						vi = null;
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		retMap.put("videos", videos);
		retMap.put("videoParts", videoParts);
		return retMap;
	}
}

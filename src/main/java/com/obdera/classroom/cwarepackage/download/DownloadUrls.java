/*
 * Rebuilds the address for downloading a courseware item again, using the address stored on the
 * Cware. It returns "" unless that Cware belongs to the requested video.
 */
package com.obdera.classroom.cwarepackage.download;

import com.obdera.classroom.cwarepackage.Cware;
import com.obdera.frame.util.StringUtil;

/**
 * 重新下载课件时使用的地址
 */
public class DownloadUrls {

	/** 课件中记录的下载地址，需要时附上会话标识 */
	public static String buildUrl(Cware cware, String videoId, String sid) {
		String url = cware.getDownloadUrl();
		// videoId must not be null because it is the receiver of equals. The sid is appended by
		// the same ? or & rule as DownloadUrlBuilder.
		if (StringUtil.isEmpty(url) || !videoId.equals(cware.getVideoId())) {
			return "";
		}
		if (StringUtil.isNotEmpty(sid)) {
			url += (url.contains("?") ? "&" : "?") + "sid=" + sid;
		}
		return url;
	}
}

/*
 * Picks one download address from a video's fields and can tag it with a session id. Type 1
 * selects audio; otherwise the HD setting chooses between HD and normal video. Within each pair,
 * the zip package address is preferred over the plain one.
 */
package com.obdera.classroom.cwarepackage.download;

import com.obdera.chinaacc.pad.course.entity.VideoItem;
import com.obdera.frame.util.StringUtil;

/**
 * 按媒体类型和高清设置选出视频的下载地址，课件包（zip）优先；没有地址时返回空串
 */
public class DownloadUrlBuilder {

	/**
	 * @param type 0视频，1音频
	 * @param sid 会话标识，附在地址上
	 */
	public static String buildUrl(VideoItem video, int type, String sid) {
		String url;
		if (type == 1) {
			url = firstNotEmpty(video.getZipAudioUrl(), video.getAudioUrl());
		} else if ("1".equals(DownloadSettings.getDownloadVideoType())) {
			url = firstNotEmpty(video.getZipVideoHDUrl(), video.getVideoHdUrl());
		} else {
			url = firstNotEmpty(video.getZipVideoUrl(), video.getVideoUrl());
		}
		if (StringUtil.isEmpty(url)) {
			return "";
		}
		if (StringUtil.isNotEmpty(sid)) {
			// Uses & when a query is already present: v.zip becomes v.zip?sid=S, and v.mp4?t=1
			// becomes v.mp4?t=1&sid=S.
			url += (url.contains("?") ? "&" : "?") + "sid=" + sid;
		}
		return url;
	}

	private static String firstNotEmpty(String first, String second) {
		if (StringUtil.isNotEmpty(first)) {
			return first;
		}
		// A null second address becomes "", so the empty check in buildUrl catches the case where
		// both are missing.
		return second == null ? "" : second;
	}
}

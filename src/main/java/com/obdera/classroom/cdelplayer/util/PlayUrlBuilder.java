/*
 * Turns a video address into a signed play address, optionally pointing at another host. An empty
 * url gives an empty string rather than a signed address.
 */
package com.obdera.classroom.cdelplayer.util;

import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成在线播放地址：可换成指定的服务器ip，并附上时间和签名
 */
public class PlayUrlBuilder {

	/**
	 * @param url 视频地址
	 * @param key 签名使用的密钥
	 * @param ip 播放服务器ip，为空时不替换
	 * @param time 请求时间
	 */
	public static String build(String url, String key, String ip, String time) {
		if (StringUtil.isEmpty(url)) {
			return "";
		}
		String playUrl = url;
		// Only the host changes here. The original url, not playUrl, goes into the pkey hash, so
		// the signature is the same whichever ip is chosen.
		if (StringUtil.isNotEmpty(ip)) {
			playUrl = StringUtil.replaceHost(playUrl, ip);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("ptime", time);
		params.put("pkey", HashUtil.hash(url + time + key));
		return StringUtil.buildUrl(playUrl, params);
	}
}

/*
 * Small URL helpers. Building URLs and checking for empty strings are passed on to StringUtil.
 * Only http and https addresses count as valid. The server IP-list address is read from the shared
 * ConfigManager properties.
 */
package com.obdera.frame.util;

import java.util.Map;

import android.content.Context;
import android.webkit.URLUtil;

import com.obdera.frame.config.ConfigManager;

/**
 * 地址工具
 */
public class UrlUtil {

	public static String buildUrl(String url, Map<String, String> params) {
		return StringUtil.buildUrl(url, params);
	}

	public static boolean isEmpty(String s) {
		return StringUtil.isEmpty(s);
	}

	/**
	 * 是否为http或https地址
	 */
	public static boolean isValidUrl(String url) {
		return url != null && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url));
	}

	/**
	 * 获取播放服务器IP列表的地址（配置项iplistapi）
	 */
	public static String getIpListUrl(Context context) {
		// Returns null when the configuration has no iplistapi key.
		return ConfigManager.getInstance().getProperties().getProperty("iplistapi");
	}
}

/*
 * String checks and conversions used by the request and file code. It has emptiness tests that
 * treat whitespace as empty, and pattern checks for Chinese text, mobile numbers and email. It
 * also builds query strings, extracts file names, replaces hosts, and splits and joins text.
 */
package com.obdera.frame.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

	public static boolean isEmpty(String s) {
		// Whitespace-only text counts as empty; for example, "  " is empty.
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/**
	 * 非空且不是"null"
	 */
	public static boolean isNotNull(String s) {
		// Also rejects the literal text null in any case, such as the "null" that ValuesRequest
		// stores for a JSON null.
		return isNotEmpty(s) && !"null".equalsIgnoreCase(s.trim());
	}

	/**
	 * null转为空串并去掉首尾空白，用于id、路径和查询参数
	 */
	public static String normalize(String s) {
		return s == null ? "" : s.trim();
	}

	/**
	 * 全部为汉字
	 */
	public static boolean isChinese(String s) {
		// Matches only the basic CJK range U+4E00 to U+9FA5. An empty string fails, because +
		// needs at least one character.
		return s != null && Pattern.matches("^[\\u4e00-\\u9fa5]+$", s);
	}

	public static boolean isMobile(String s) {
		// Exactly 11 digits: a leading 1, then a digit from 3 to 9, then nine more digits.
		return s != null && Pattern.matches("^1[3-9]\\d{9}$", s);
	}

	public static boolean isEmail(String s) {
		// Requires at least one dot after @, so user@localhost fails.
		return s != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", s);
	}

	/**
	 * 拼接get请求地址：url?k1=v1&k2=v2，参数值按UTF-8编码
	 */
	public static String buildUrl(String url, Map<String, String> params) {
		StringBuilder builder = new StringBuilder(url == null ? "" : url);
		if (params != null && !params.isEmpty()) {
			// Uses & instead of ? when the url already has a query string.
			builder.append(builder.indexOf("?") < 0 ? "?" : "&");
			boolean first = true;
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (!first) {
					builder.append("&");
				}
				first = false;
				// Only values are encoded; keys go in as they are, in the map's iteration order.
				builder.append(entry.getKey()).append("=").append(encode(entry.getValue()));
			}
		}
		return builder.toString();
	}

	private static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so in practice this branch is not reached.
			return value;
		}
	}

	/**
	 * 地址中的文件名，不含查询串和扩展名，如 http://h/a/123.mp4?x=1 得到 123
	 */
	public static String getFileName(String url) {
		if (url == null) {
			return "";
		}
		String name = url;
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		// lastIndexOf gives -1 when there is no slash, so adding 1 keeps the whole name.
		name = name.substring(name.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps names that start with a dot whole; for example, ".hidden" stays ".hidden".
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		return name;
	}

	/**
	 * 用地址中的ip替换主机名，保留端口、路径和查询串
	 */
	public static String replaceHost(String url, String ip) {
		if (url == null || isEmpty(ip)) {
			return url;
		}
		int start = url.indexOf("://");
		// Without "://" the host is taken from the start of the string.
		start = start < 0 ? 0 : start + 3;
		int end = start;
		// The host ends at a port colon, path slash or query mark. With a port, the ip takes the
		// host's place and ":8080/a" is kept as it was.
		while (end < url.length() && url.charAt(end) != ':' && url.charAt(end) != '/'
				&& url.charAt(end) != '?') {
			end++;
		}
		return url.substring(0, start) + ip.trim() + url.substring(end);
	}

	/**
	 * 按分隔符拆分，null或空串得到空数组
	 */
	public static String[] split(String s, String separator) {
		if (isEmpty(s)) {
			return new String[0];
		}
		// Pattern.quote makes the separator literal, so "." or "|" split as plain text.
		// String.split drops trailing empty pieces, so "a,b,," gives two items.
		return s.split(Pattern.quote(separator));
	}

	/**
	 * 用逗号连接
	 */
	public static String join(String[] items) {
		StringBuilder builder = new StringBuilder();
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				if (i > 0) {
					builder.append(",");
				}
				// A null item is appended as the text "null".
				builder.append(items[i]);
			}
		}
		return builder.toString();
	}
}

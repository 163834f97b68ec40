/*
 * Rewrites every img src in handout html to a local file name built from a hash of the image's
 * full remote address. It returns the rewritten html together with a map from each remote address
 * to the file name it was rewritten to.
 */
package com.obdera.classroom.cdelplayer.paper;

import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.util.StringUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 处理旧接口返回的讲义html：图片地址补全为图片服务器上的地址，并改为本地文件 dir/md5(地址).gif
 */
public class PaperParser {

	private static final Pattern IMAGE = Pattern.compile(
			"<img[^>]+src\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

	/**
	 * @return "html" 改写后的讲义，"map" 远程地址到本地文件的对应；html为空时返回null
	 */
	public static HashMap<String, Object> parseHtml(String html, String pageUrl, String dir,
			String imgServer) {
		if (StringUtil.isEmpty(html)) {
			return null;
		}
		HashMap<String, String> urlMap = new HashMap<String, String>();
		StringBuffer out = new StringBuffer();
		Matcher m = IMAGE.matcher(html);
		while (m.find()) {
			String src = m.group(1);
			String remote = src;
			// Relative sources get the image server in front, with exactly one slash between them.
			// With server "S/", both "img/a.png" and "/img/a.png" become "S/img/a.png".
			if (!src.startsWith("http://") && !src.startsWith("https://")) {
				String server = imgServer == null ? "" : imgServer;
				if (server.endsWith("/")) {
					server = server.substring(0, server.length() - 1);
				}
				remote = server + (src.startsWith("/") ? "" : "/") + src;
			}
			// Repeated images share one map entry and one local file.
			String local = urlMap.get(remote);
			if (local == null) {
				local = dir + "/" + HashUtil.hash(remote) + ".gif";
				urlMap.put(remote, local);
			}
			String tag = m.group(0);
			// Only the matched tag text changes, and every occurrence of src inside it is
			// replaced. quoteReplacement stops a $ or backslash in the path from being read as a
			// group reference.
			m.appendReplacement(out, Matcher.quoteReplacement(tag.replace(src, local)));
		}
		m.appendTail(out);
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("html", out.toString());
		result.put("map", urlMap);
		return result;
	}
}

/*
 * Downloads a url to a file on the calling thread, with a 15 s connect timeout and a 30 s read
 * timeout. It returns true only when the server answered 200 and the whole body was written.
 * Missing parent directories are created. A file left half written by a failure is deleted.
 */
package com.obdera.frame.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步下载文件
 */
public class FileDownloader {

	/**
	 * 把url的内容保存到path，成功返回true
	 */
	public static boolean download(String url, String path) {
		if (StringUtil.isEmpty(url) || StringUtil.isEmpty(path)) {
			return false;
		}
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		File file = new File(path);
		boolean ok = false;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// A non-200 status returns before the file is opened, and the finally block still
			// closes and disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			ok = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
			// out is set only once the file was opened. A failure before that point therefore
			// leaves any existing file at path untouched.
			if (!ok && out != null) {
				file.delete();
			}
		}
		return ok;
	}
}

/*
 * Reads a whole stream into a UTF-8 string through a 4096-byte buffer. It returns null for a null
 * stream or a read error. The stream is left open for the caller to close.
 */
package com.obdera.frame.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具
 */
public class StreamUtil {

	/**
	 * 按UTF-8读出流中全部内容，出错返回null
	 */
	public static String readString(InputStream in) {
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}

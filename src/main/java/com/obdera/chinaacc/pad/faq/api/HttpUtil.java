/*
 * Sends POST requests that submit questions and upload attachments, and returns the response body
 * as a string. postForm builds an application/x-www-form-urlencoded body, while uploadImage and
 * uploadVoice both go through upload, which writes a multipart/form-data body of text fields
 * followed by one file part. Every request is opened by open and read by readResponse. Each public
 * method returns null both when an IOException is thrown and when the status is not 200, so
 * callers cannot tell these cases apart. The connection is disconnected in finally on every path.
 */
package com.obdera.chinaacc.pad.faq.api;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 答疑提交与附件上传的 HTTP 工具，成功时返回响应体，失败返回 null
 */
public class HttpUtil {
	/**
	 * Used as both the connect and the read timeout, in milliseconds, so a stalled server fails
	 * after about 20 seconds in either phase.
	 */
	private static final int TIMEOUT = 20000;
	/**
	 * Each part starts with "--" plus this value, and the body ends with it followed by "--"; the
	 * value must not appear inside any field value or file content.
	 */
	private static final String BOUNDARY = "----FaqFormBoundary7MA4YWxkTrZu0gW";

	/** 以表单方式 POST */
	public static String postForm(String url, Map<String, String> params, String charset) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// '&' goes only between pairs. With UTF-8, {a=1, b=x y} becomes "a=1&b=x+y",
					// since URLEncoder turns a space into '+'.
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(entry.getKey(), charset)).append('=');
					// A null value is sent as an empty one, giving "key=".
					body.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), charset));
				}
			}
			byte[] data = body.toString().getBytes(charset);
			conn = open(url);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			// The byte length is known before connecting, so the request goes out with a fixed
			// Content-Length instead of being buffered or chunked.
			conn.setFixedLengthStreamingMode(data.length);
			conn.getOutputStream().write(data);
			// Closing the body here completes the request before readResponse asks for the status.
			conn.getOutputStream().close();
			return readResponse(conn, charset);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * The MIME type only labels the file part; the file contents are not checked.
	 */
	public static String uploadImage(String url, Map<String, String> params, String path) {
		return upload(url, params, path, "image/jpeg");
	}

	public static String uploadVoice(String url, Map<String, String> params, String path) {
		return upload(url, params, path, "audio/amr");
	}

	/** multipart/form-data 上传一个文件及表单字段 */
	private static String upload(String url, Map<String, String> params, String path, String contentType) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			// A missing file only fails at the FileInputStream below, after the fields are already
			// written; the IOException is then caught and null returned.
			File file = new File(path);
			conn = open(url);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					out.writeBytes("--" + BOUNDARY + "\r\n");
					out.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
					// writeBytes keeps only the low byte of each char, so the value is encoded to
					// UTF-8 bytes instead, letting non-ASCII text through intact.
					out.write((entry.getValue() == null ? "" : entry.getValue()).getBytes("utf-8"));
					out.writeBytes("\r\n");
				}
			}
			out.writeBytes("--" + BOUNDARY + "\r\n");
			// The file part is always named "file" and carries only the last path segment as its
			// filename.
			out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
			out.writeBytes("Content-Type: " + contentType + "\r\n\r\n");
			in = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// The CRLF ends the file content, and the delimiter with a trailing "--" closes the
			// multipart body.
			out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
			out.flush();
			out.close();
			return readResponse(conn, "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		return conn;
	}

	private static String readResponse(HttpURLConnection conn, String charset) throws IOException {
		// Any other status, including other 2xx codes, returns null without reading the body.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return null;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, len);
		}
		in.close();
		return bytes.toString(charset);
	}
}

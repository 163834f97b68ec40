/*
 * Downloads one media file over HttpURLConnection into a temporary file in the target folder. It
 * then either unpacks the file as a zip through ActivationChecker.unpack or encrypts it directly
 * into videofile.dat with FileCipher.
 */
package com.obdera.classroom.cwarepackage.download;

import com.obdera.classroom.cwarepackage.activation.ActivationChecker;
import com.obdera.frame.crypto.FileCipher;
import com.obdera.frame.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 重新下载一个课件的媒体文件，并用密钥加密为目录下的videofile.dat
 */
public class CwareDownloader {

	private final String url;

	private final String dir;

	private final String key;

	public CwareDownloader(String url, String dir, String key) {
		this.url = url;
		this.dir = dir;
		this.key = key;
	}

	/** 下载并加密成功时返回true */
	public boolean download() throws IOException {
		if (StringUtil.isEmpty(url) || StringUtil.isEmpty(dir)) {
			return false;
		}
		File folder = new File(dir);
		folder.mkdirs();
		// A url that contains ".zip" anywhere is treated as an archive.
		boolean zip = url.contains(".zip");
		File file = new File(folder, zip ? "videofile.zip" : "videofile.tmp");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// The connection and each read wait at most 30 seconds.
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(30000);
		try {
			// A non-200 status returns false before the temporary file is created.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[16384];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			connection.disconnect();
		}
		if (zip) {
			// unpack extracts next to the zip, encrypts videofile.mp4 if the archive has one, and
			// deletes the zip; 1 is ActivationChecker.OK.
			return ActivationChecker.unpack(null, file.getPath(), "", key) == 1;
		}
		InputStream in = new FileInputStream(file);
		boolean done;
		try {
			done = FileCipher.encrypt(in, new File(folder, "videofile.dat"), key);
		} finally {
			in.close();
		}
		// The temporary file is removed whether or not encryption succeeded.
		file.delete();
		return done;
	}
}

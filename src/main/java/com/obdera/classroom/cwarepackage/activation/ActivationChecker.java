/*
 * Finds and unpacks offline course zips. extract writes the entries under a target folder.
 * encryptMedia then turns videofile.mp4 in a folder into videofile.dat with a key and removes the
 * plain file. unpack and checkCware chain these two steps with different folders and keys, and
 * both return the status constants below.
 */
package com.obdera.classroom.cwarepackage.activation;

import android.content.Context;
import android.os.Environment;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.classroom.cwarepackage.cware.CwareInfo;
import com.obdera.classroom.cwarepackage.cware.CwareParser;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.FileCipher;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 离线课包的检查与解压。解压后的媒体文件用本机密钥加密为videofile.dat，只能在本机播放。
 * 返回值：1成功，11课包无法打开，12解压失败，13加密失败，14课包中没有该课件的媒体文件
 */
public class ActivationChecker {

	public static final int OK = 1;
	public static final int ERROR_OPEN = 11;
	public static final int ERROR_EXTRACT = 12;
	public static final int ERROR_ENCRYPT = 13;
	public static final int ERROR_NO_MEDIA = 14;

	private static final String MEDIA_FILE = "videofile.mp4";
	private static final String ENCRYPTED_FILE = "videofile.dat";

	/**
	 * 导入文件夹中是否有可导入的zip课包
	 *
	 * @param showTip 没有时是否提示用户
	 */
	public static boolean check(Context context, boolean showTip) {
		// Without mounted external storage nothing can be read, so the method returns false at
		// once.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			if (showTip) {
				ToastUtil.show(context, R.string.global_please_insert_sdcard);
			}
			return false;
		}
		String zipPath = ConfigManager.getInstance().getProperties().getProperty("zippath");
		// The folder is the zippath property under external storage, passed through
		// AppSettings.resolveRootDir. A folder that is absent or cannot be listed gives null and
		// counts as having no zip.
		String rootDir = AppSettings.getInstance().resolveRootDir(
				Environment.getExternalStorageDirectory().getPath() + File.separator + zipPath);
		File[] files = new File(rootDir).listFiles();
		if (files != null) {
			for (File file : files) {
				// Only files directly in that folder count, and the .zip ending is matched
				// regardless of case.
				if (file.isFile() && file.getName().toLowerCase().endsWith(".zip")) {
					return true;
				}
			}
		}
		if (showTip) {
			ToastUtil.show(context, R.string.course_no_zip);
		}
		return false;
	}

	/** 解压下载完成的zip到其所在目录，并加密其中的媒体文件，成功后删除zip */
	public static int unpack(Context context, String zipPath, String cwareId, String key) {
		File zipFile = new File(zipPath);
		// Extracts next to the zip. The zip is deleted only when extraction and encryption both
		// return OK; a zip without videofile.mp4 still counts as OK and is deleted.
		int result = extract(zipPath, zipFile.getParentFile(), null);
		if (result != OK) {
			return result;
		}
		result = encryptMedia(zipFile.getParentFile(), key);
		if (result == OK) {
			zipFile.delete();
		}
		return result;
	}

	public static int extractArchive(Context context, String zipPath, String cwareId, String key) {
		return unpack(context, zipPath, cwareId, key);
	}

	/**
	 * 导入离线课包：解压到课件目录，课件的媒体文件位于 目录/url的路径名/，
	 * 用本机设备id（即播放时的解密密钥）加密
	 */
	public static int checkCware(Context context, CwareInfo info, String targetDir,
			String zipPath, String deviceId) {
		File target = new File(targetDir);
		// The cware.json entry is not written to disk. The media must then be in the subfolder
		// named by StringUtil.getFileName of the entry's url; otherwise the result is 14.
		int result = extract(zipPath, target, CwareParser.INFO_ENTRY);
		if (result != OK) {
			return result;
		}
		File videoDir = new File(target, StringUtil.getFileName(info.getUrl()));
		if (!new File(videoDir, MEDIA_FILE).exists()) {
			return ERROR_NO_MEDIA;
		}
		return encryptMedia(videoDir, deviceId);
	}

	private static int extract(String zipPath, File targetDir, String skipEntry) {
		ZipFile zip;
		try {
			zip = new ZipFile(zipPath);
		} catch (IOException e) {
			e.printStackTrace();
			return ERROR_OPEN;
		}
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			byte[] buffer = new byte[8192];
			// A trailing separator on both paths stops a sibling folder such as "targetX" from
			// passing as being inside "target".
			String targetPath = targetDir.getCanonicalPath() + File.separator;
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				if (entry.getName().equals(skipEntry)) {
					continue;
				}
				File file = new File(targetDir, entry.getName());
				// An entry that resolves outside the target stops extraction with ERROR_EXTRACT;
				// files written before it stay on disk.
				if (!(file.getCanonicalPath() + File.separator).startsWith(targetPath)) {
					return ERROR_EXTRACT;
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Parent folders are created for every file, because an archive need not list
				// folder entries.
				file.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				try {
					OutputStream out = new FileOutputStream(file);
					try {
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
			}
			return OK;
		} catch (IOException e) {
			e.printStackTrace();
			return ERROR_EXTRACT;
		} finally {
			try {
				zip.close();
			} catch (IOException e) {
			}
		}
	}

	/** 把目录下的videofile.mp4加密为videofile.dat并删除明文 */
	private static int encryptMedia(File dir, String key) {
		File media = new File(dir, MEDIA_FILE);
		// Having no media file to encrypt counts as success.
		if (!media.exists()) {
			return OK;
		}
		try {
			InputStream in = new FileInputStream(media);
			boolean done;
			try {
				// The input stream is closed before the plain file is deleted. The file is deleted
				// only after encrypt reports success, so any failure leaves videofile.mp4 in
				// place.
				done = FileCipher.encrypt(in, new File(dir, ENCRYPTED_FILE), key);
			} finally {
				in.close();
			}
			if (!done) {
				return ERROR_ENCRYPT;
			}
			media.delete();
			return OK;
		} catch (Exception e) {
			e.printStackTrace();
			return ERROR_ENCRYPT;
		}
	}
}

/*
 * Finds storage roots and free space. The roots are primary external storage when it is mounted,
 * plus readable directories listed in the SECONDARY_STORAGE environment variable. Free space for a
 * path comes as bytes, whole megabytes or formatted text.
 */
package com.obdera.frame.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

/**
 * 存储卡工具
 */
public class StorageUtil {

	/**
	 * SD卡是否已挂载可读写
	 */
	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 全部存储根目录：主外置存储加上 SECONDARY_STORAGE 中存在的目录
	 */
	public static String[] getStoragePaths() {
		List<String> paths = new ArrayList<String>();
		if (hasSdCard()) {
			paths.add(Environment.getExternalStorageDirectory().getPath());
		}
		String secondary = System.getenv("SECONDARY_STORAGE");
		if (StringUtil.isNotEmpty(secondary)) {
			// Entries are split on the path separator, ':' on Android. Missing, unreadable and
			// duplicate directories are skipped.
			for (String path : secondary.split(File.pathSeparator)) {
				File dir = new File(path);
				if (dir.isDirectory() && dir.canRead() && !paths.contains(path)) {
					paths.add(path);
				}
			}
		}
		return paths.toArray(new String[paths.size()]);
	}

	/**
	 * 路径所在分区的可用字节数，路径不可用时为0
	 */
	public static long getAvailableBytes(String path) {
		try {
			// StatFs throws IllegalArgumentException for a path it cannot read, which is reported
			// here as 0 bytes free.
			StatFs stat = new StatFs(path);
			return stat.getAvailableBytes();
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	/**
	 * 可用空间，单位MB
	 */
	public static long getAvailableSize(String path) {
		// Integer division rounds down, so 1048575 bytes gives 0 and 1610612736 bytes gives 1536.
		return getAvailableBytes(path) / 1024 / 1024;
	}

	/**
	 * 可用空间，格式化为文字，如 1.2 GB
	 */
	public static String getAvailableSize(Context context, String path) {
		// Formats in the context's locale, giving text such as 1.2 GB.
		return Formatter.formatFileSize(context, getAvailableBytes(path));
	}
}

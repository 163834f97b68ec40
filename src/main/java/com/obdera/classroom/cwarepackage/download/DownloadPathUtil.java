/*
 * Works out where course downloads and unpacked offline courseware are kept. A folder the user
 * picked in DownloadSettings wins; otherwise a configured folder under external storage is used.
 * The Context overloads and hasUsableStorage also check that storage is mounted and that the
 * folder is a writable directory, creating it when needed.
 */
package com.obdera.classroom.cwarepackage.download;

import android.content.Context;
import android.os.Environment;

import com.obdera.frame.config.ConfigManager;

import java.io.File;

/**
 * 下载目录工具类
 */
public class DownloadPathUtil {

	/** 下载目录：用户选择的路径，否则为存储卡下配置的downloadpath */
	public static String getDownloadPath() {
		String path = ConfigManager.getInstance().getProperties().getProperty("downloadpath");
		// A storage root R and a downloadpath of course/dl give R/course/dl.
		String defaultPath = Environment.getExternalStorageDirectory().getPath() + File.separator
				+ path;
		return DownloadSettings.resolve(defaultPath);
	}

	/** 下载目录，存储卡不可用时返回空串 */
	public static String getDownloadPath(Context context) {
		// Callers must treat the empty string as "no place to download". hasUsableStorage has
		// already tried to create the folder by this point.
		if (!hasUsableStorage()) {
			return "";
		}
		String path = getDownloadPath();
		new File(path).mkdirs();
		return path;
	}

	public static String getSavePath(Context context) {
		return getDownloadPath(context);
	}

	/** 离线课件解压目录，与下载目录相同，这样导入的课件与下载的课件存放一致 */
	public static String getCacheDir() {
		return getDownloadPath();
	}

	/** 存储卡已挂载且下载目录可写 */
	public static boolean hasUsableStorage() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return false;
		}
		// Creating the folder is a side effect of this check, so an existing writable folder is
		// all that is needed for a true result.
		File dir = new File(getDownloadPath());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.isDirectory() && dir.canWrite();
	}

	/** 下载的媒体类型：0视频，1音频，取设置中的默认下载类型 */
	public static int getItemType(Object video) {
		return DownloadSettings.getDownloadType();
	}

	public static int getPathMode(Object video) {
		return getItemType(video);
	}

	public static int getStorageType(Object video) {
		return getItemType(video);
	}
}

/*
 * Stores the download preferences under fixed keys in the BasePreferences store: the chosen
 * folder, the default media type, and the Wi-Fi-only, multi-task and HD flags. Several getters and
 * setters share one key, so a value written under one name is read back through the others.
 * isDownloadAllowed ignores the preferences and only checks that external storage is mounted.
 */
package com.obdera.classroom.cwarepackage.download;

import android.os.Environment;

import com.obdera.frame.config.BasePreferences;
import com.obdera.frame.util.StringUtil;

/**
 * 下载配置类
 */
public class DownloadSettings extends BasePreferences {

	private static final String DOWNLOAD_PATH = "download_path";

	private static final String DOWNLOAD_TYPE = "download_type";

	private static final String WIFI_ONLY = "download_wifi_only";

	private static final String MULTI_DOWNLOAD = "download_multi";

	private static final String HD_DOWNLOAD = "download_video_type";

	/** 下载路径，未设置时为空串 */
	public static String getDownloadPath() {
		return getPreferences().getString(DOWNLOAD_PATH, "");
	}

	public static void setDownloadPath(String path) {
		getPreferences().putString(DOWNLOAD_PATH, path);
	}

	/** 用户选过下载路径时返回它，否则返回传入的默认路径 */
	public static String resolve(String defaultPath) {
		// An empty stored path, which is the default before any choice, falls through to the
		// caller's default. Storing an empty string therefore brings back the configured folder.
		String path = getDownloadPath();
		if (StringUtil.isNotEmpty(path)) {
			return path;
		}
		return defaultPath;
	}

	/** 默认下载类型：0视频，1音频 */
	public static int getDownloadType() {
		// A missing key returns 0, so video is the default type until setDownloadType is called.
		return getPreferences().getInt(DOWNLOAD_TYPE, 0);
	}

	public static int getDownloadMediaType() {
		return getDownloadType();
	}

	public static void setDownloadType(int type) {
		getPreferences().putInt(DOWNLOAD_TYPE, type);
	}

	/** 仅在wifi下下载 */
	public static boolean isDownloadUrlEnabled() {
		// Defaults to true, so downloads stay limited to Wi-Fi until setEnabled(false) is stored.
		return getPreferences().getBoolean(WIFI_ONLY, true);
	}

	public static void setEnabled(boolean enabled) {
		getPreferences().putBoolean(WIFI_ONLY, enabled);
	}

	public static boolean isWifiOnlyDownload() {
		return isDownloadUrlEnabled();
	}

	/** 存储卡可用时才能下载 */
	public static boolean isDownloadAllowed() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 多任务同时下载 */
	public static boolean isDownloadThreadEnabled() {
		// Defaults to false. setMobileDownload writes this same key, and isFastDownload and
		// isMultiDownload both read it.
		return getPreferences().getBoolean(MULTI_DOWNLOAD, false);
	}

	public static void setMobileDownload(boolean enabled) {
		getPreferences().putBoolean(MULTI_DOWNLOAD, enabled);
	}

	public static boolean isFastDownload() {
		return isDownloadThreadEnabled();
	}

	public static boolean isMultiDownload() {
		return isDownloadThreadEnabled();
	}

	/** 下载高清视频："1"是，"0"否 */
	public static String getDownloadVideoType() {
		// DownloadUrlBuilder compares this with "1". Any other value, including the "0" default,
		// selects the normal-quality address.
		return getPreferences().getString(HD_DOWNLOAD, "0");
	}

	public static void setHdDownload(String type) {
		getPreferences().putString(HD_DOWNLOAD, type);
	}
}

/*
 * Reports whether the device runs Android 4.4 (API level 19) or newer.
 */
package com.obdera.frame.util;

import android.os.Build;

/**
 * 系统版本判断
 */
public class VersionUtil {

	/**
	 * 4.4及以上，外置存储根目录不可写，只能写应用自己的目录
	 */
	public static boolean isKitKatOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}
}

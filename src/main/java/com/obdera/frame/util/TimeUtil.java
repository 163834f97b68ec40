/*
 * Turns a second count into zero-padded hours:minutes:seconds, so 3725 becomes 01:02:05, and
 * negative input becomes 00:00:00.
 */
package com.obdera.frame.util;

import java.util.Locale;

/**
 * 播放时间格式化
 */
public class TimeUtil {

	/**
	 * 秒数格式化为 HH:mm:ss
	 */
	public static String formatSeconds(int seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60,
				seconds % 60);
	}
}

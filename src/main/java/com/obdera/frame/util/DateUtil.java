/*
 * Formats and parses dates with SimpleDateFormat in the China locale. Every call creates a new
 * formatter, so no formatter is shared between threads. It also computes whole days since a
 * timestamp and a short relative-time label.
 */
package com.obdera.frame.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_PATTERN = "yyyy-MM-dd";

	/**
	 * 格式化为 yyyy-MM-dd HH:mm:ss
	 */
	public static String format(Date date) {
		return formatDate(date, DATE_TIME_PATTERN);
	}

	/**
	 * 格式化为 yyyy-MM-dd
	 */
	public static String formatDate(Date date) {
		return formatDate(date, DATE_PATTERN);
	}

	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 解析 yyyy-MM-dd HH:mm:ss，失败返回null
	 */
	public static Date parseDate(String text) {
		return parseDate(text, DATE_TIME_PATTERN);
	}

	public static Date parseDate(String text, String pattern) {
		if (text == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 距 yyyy-MM-dd HH:mm:ss 时间已过去的整天数，无法解析返回-1
	 */
	public static int getDayDiff(String text) {
		Date date = parseDate(text);
		if (date == null) {
			return -1;
		}
		// Integer division truncates, so 36 hours ago gives 1. A future time gives zero or a
		// negative count, so a time one to two days ahead also yields -1.
		return (int) ((System.currentTimeMillis() - date.getTime()) / (24L * 60 * 60 * 1000));
	}

	/**
	 * 显示为 刚刚 / n分钟前 / n小时前 / 昨天 / yyyy-MM-dd
	 */
	public static String toFriendlyTime(Date date) {
		if (date == null) {
			return "";
		}
		long diff = System.currentTimeMillis() - date.getTime();
		long minute = 60 * 1000L;
		long hour = 60 * minute;
		// A future date fails every diff >= 0 test and falls through to the plain date.
		if (diff >= 0 && diff < minute) {
			return "刚刚";
		}
		if (diff >= 0 && diff < hour) {
			// For example, 125 seconds ago gives 2分钟前.
			return diff / minute + "分钟前";
		}
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		long start = today.getTimeInMillis();
		// Covers times over an hour old but after today's midnight; for example, 3.5 hours ago
		// gives 3小时前.
		if (date.getTime() >= start && diff >= 0) {
			return diff / hour + "小时前";
		}
		// Covers anything from midnight of the previous day up to today's midnight.
		if (date.getTime() >= start - 24 * hour && date.getTime() < start) {
			return "昨天";
		}
		// Dates before yesterday and all future dates show only yyyy-MM-dd.
		return formatDate(date);
	}
}

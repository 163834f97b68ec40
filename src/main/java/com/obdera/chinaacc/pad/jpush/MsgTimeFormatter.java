/*
 * Turns a timestamp into a coarse relative label. It compares the calendar fields of now and of
 * the date, from year down to minute, and returns the first difference that is positive, falling
 * back to 1 minute when none is.
 */
package com.obdera.chinaacc.pad.jpush;

import java.util.Calendar;
import java.util.Date;

public class MsgTimeFormatter {
	public static String format(long time) {
		return format(new Date(time));
	}

	public static String format(Date date) {
		Calendar current = Calendar.getInstance();

		int currentYear = current.get(Calendar.YEAR);
		int objYear = date.getYear() + 1900;
		int preYear = currentYear - objYear;
		// A date one calendar year back can still be reported in months: a date in November (month
		// 10) with now in February (month 1) gives 12-10=2, and 1+2=3, so the label is 3月前.
		if (preYear > 0) {
			if (preYear == 1) {
				int preMonth = 12 - date.getMonth();
				if (current.get(Calendar.MONTH) + preMonth < 12) {
					return current.get(Calendar.MONTH) + preMonth + "月前";
				}
			}
			return preYear + "年前";
		} else {
			int prevMonth = current.get(Calendar.MONTH) - date.getMonth();
			if (prevMonth > 0) {
				return prevMonth + "月前";
			} else {
				int prevDay = current.get(Calendar.DAY_OF_MONTH)
						- date.getDate();
				if (prevDay > 0) {
					return prevDay + "天前";
				} else {
					int preHour = current.get(Calendar.HOUR_OF_DAY)
							- date.getHours();
					if (preHour > 0) {
						return preHour + "小时前";
					} else {
						int preMinute = current.get(Calendar.MINUTE)
								- date.getMinutes();
						if (preMinute > 0) {
							return preMinute + "分钟前";
						} else {
							return 1 + "分钟前";
						}
					}
				}
			}

		}

	}
}

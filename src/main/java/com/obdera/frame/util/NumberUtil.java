/*
 * Converts text to an int after trimming spaces. Null, non-numeric or out-of-range text gives 0,
 * and the int overload returns its argument unchanged.
 */
package com.obdera.frame.util;

/**
 * 数字工具
 */
public class NumberUtil {

	/**
	 * 转为int，null或非数字得到0
	 */
	public static int toInt(String s) {
		if (s == null) {
			return 0;
		}
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static int toInt(int i) {
		return i;
	}
}

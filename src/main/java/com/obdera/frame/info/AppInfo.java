/*
 * Builds one debug line from the package name plus the version name and version code, both read
 * through AppUtil.
 */
package com.obdera.frame.info;

import android.content.Context;

import com.obdera.frame.util.AppUtil;

/**
 * 功能： 汇总应用信息，写入调试日志
 */
public class AppInfo {

	public static String collect(Context context) {
		return "应用信息: package=" + context.getPackageName() + ", versionName=" + AppUtil.getVersionName(context)
				+ ", versionCode=" + AppUtil.getVersionCode(context);
	}
}

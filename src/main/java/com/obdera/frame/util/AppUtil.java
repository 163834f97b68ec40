/*
 * Reads the app's own package info for the version name and version code. exitApp ends the app by
 * finishing the activity's task and killing the process.
 */
package com.obdera.frame.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * 应用信息与退出
 */
public class AppUtil {

	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// An empty PackageInfo keeps callers from crashing; its versionName is null and its
			// versionCode is 0.
			return new PackageInfo();
		}
	}

	public static String getVersionName(Context context) {
		return getPackageInfo(context).versionName;
	}

	@SuppressWarnings("deprecation")
	public static int getVersionCode(Context context) {
		return getPackageInfo(context).versionCode;
	}

	/**
	 * 关闭当前任务的全部界面并结束进程
	 */
	public static void exitApp(Context context) {
		if (context instanceof Activity) {
			((Activity) context).finishAffinity();
		}
		// The process is killed even when context is not an activity, so no code runs after this
		// line.
		Process.killProcess(Process.myPid());
	}
}

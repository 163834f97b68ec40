/*
 * Writes debug messages only while the static enabled flag is on. Every level method goes through
 * print, which logs to Logcat at that priority and, once a LogHandler is set, also appends the
 * line to its file. uploadLog sends that same file with LogUploadTask and uses a shared flag on
 * BaseActivity to run one upload at a time.
 */
package com.obdera.frame.log;

import android.content.Context;
import android.util.Log;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.LogUploadTask;

/**
 * 功能： 调试日志，打开调试模式后输出到Logcat并交给LogHandler写入日志文件
 */
public class DebugMode {

	/**
	 * False by default, so every logging call does nothing until a caller sets this to true.
	 */
	public static boolean enabled = false;
	private static LogHandler handler;

	public static void setHandler(LogHandler logHandler) {
		handler = logHandler;
	}

	public static void info(String tag, String msg) {
		print(Log.INFO, tag, msg);
	}

	public static void log(String tag, String msg) {
		print(Log.INFO, tag, msg);
	}

	public static void debug(String tag, String msg) {
		print(Log.DEBUG, tag, msg);
	}

	public static void d(String tag, String msg) {
		print(Log.DEBUG, tag, msg);
	}

	public static void warn(String tag, String msg) {
		print(Log.WARN, tag, msg);
	}

	public static void error(String tag, String msg) {
		print(Log.ERROR, tag, msg);
	}

	public static void logError(String tag, String msg) {
		print(Log.ERROR, tag, msg);
	}

	/**
	 * 上传日志文件，需在BaseActivity中调用
	 */
	public static void uploadLog(Context context) {
		// Returns without action when no handler is set, when the context is not a BaseActivity,
		// or when an upload is already running.
		if (handler == null || !(context instanceof BaseActivity) || BaseActivity.isUploadingLog) {
			return;
		}
		// The flag is raised before the task starts, so a second call made during the upload
		// returns early.
		BaseActivity.isUploadingLog = true;
		new LogUploadTask((BaseActivity) context, handler.getLogFile()).start();
	}

	private static void print(int priority, String tag, String msg) {
		if (!enabled) {
			return;
		}
		// String.valueOf turns a null message or tag into "null", because Log.println rejects a
		// null message.
		String text = String.valueOf(msg);
		Log.println(priority, String.valueOf(tag), text);
		if (handler != null) {
			handler.write(tag, text);
		}
	}
}

/*
 * Appends timestamped debug lines to debug.log in the app's internal files directory. The file is
 * opened, written and closed once for each message.
 */
package com.obdera.frame.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 功能： 把调试日志追加到应用目录下的日志文件
 */
public class LogHandler {

	private final File logFile;

	public LogHandler(Context context) {
		logFile = new File(context.getFilesDir(), "debug.log");
	}

	public File getLogFile() {
		return logFile;
	}

	/**
	 * synchronized, so lines written from different threads do not interleave; each line has the
	 * form "time tag: msg" followed by a newline.
	 */
	public synchronized void write(String tag, String msg) {
		FileWriter writer = null;
		try {
			writer = new FileWriter(logFile, true);
			// A new formatter is made on every call because SimpleDateFormat cannot be shared
			// between threads.
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
			writer.write(time + " " + tag + ": " + msg + "\n");
		} catch (IOException e) {
			// Write failures are only printed, so logging never throws to its caller.
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

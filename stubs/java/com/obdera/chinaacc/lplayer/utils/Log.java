// Stand-in for the native speed-changing player's log helper, forwarding to android.util.Log.
package com.obdera.chinaacc.lplayer.utils;

public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}

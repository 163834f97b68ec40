/*
 * Stores a last-request time per key in a private preferences file and tests it against an age in
 * days.
 */
package com.obdera.frame.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.frame.activity.BaseApplication;

/**
 * 功能： 记录各接口的上次请求时间，判断缓存是否已过期
 */
public class CacheUpdater {

	private static final String PREFS_NAME = "request_cache";
	private static final long DAY = 24L * 60 * 60 * 1000;

	private static Context context;
	private static SharedPreferences prefs;

	public static synchronized void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	/**
	 * 打开记录存储
	 */
	public static synchronized void load() {
		// The store is opened lazily; if init was never called, the application context from
		// BaseApplication is used.
		if (prefs == null) {
			prefs = (context != null ? context : BaseApplication.context).getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE);
		}
	}

	/**
	 * 没有记录或距上次记录已满days天时返回true
	 */
	public static boolean isExpired(int days, String key) {
		load();
		long last = prefs.getLong(key, 0L);
		// DAY is a long, so days * DAY does not overflow. With days of 1, a key stamped 23 hours
		// ago is still fresh and one stamped 24 hours ago is expired.
		return last == 0L || System.currentTimeMillis() - last >= days * DAY;
	}

	public static void markUpdated(String key) {
		load();
		prefs.edit().putLong(key, System.currentTimeMillis()).commit();
	}

	/**
	 * 清除全部记录，下次均重新请求
	 */
	public static void clear() {
		load();
		prefs.edit().clear().commit();
	}
}

/*
 * A process-wide key-value store over one private SharedPreferences file, created from the
 * application context on the first getInstance. Every write commits synchronously, so values are
 * on disk when the put or write method returns, at the cost of blocking the caller. The static
 * helpers keep two framework values behind fixed keys.
 */
package com.obdera.frame.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.frame.activity.BaseApplication;

/**
 * 功能： 框架的偏好设置存储
 */
public class Preference {

	private static final String PREFS_NAME = "frame_preference";
	private static final String NEED_UPLOAD_MEMBER_LEVEL = "need_upload_member_level";
	private static final String PHONE_INFO = "phone_info";

	private static Preference instance;
	private final SharedPreferences prefs;

	private Preference(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized Preference getInstance() {
		if (instance == null) {
			// Relies on BaseApplication.context being set before the first call; the instance then
			// keeps that context's preferences for the life of the process.
			instance = new Preference(BaseApplication.context);
		}
		return instance;
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public long readLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public void writeLong(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}

	public static boolean needUploadMemberLevel() {
		// Defaults to true, so the member level counts as needing upload until
		// setNeedUploadMemberLevel(false) is stored.
		return getInstance().getBoolean(NEED_UPLOAD_MEMBER_LEVEL, true);
	}

	public static void setNeedUploadMemberLevel(boolean need) {
		getInstance().putBoolean(NEED_UPLOAD_MEMBER_LEVEL, need);
	}

	public static void setPhoneInfo(String phoneInfo) {
		getInstance().putString(PHONE_INFO, phoneInfo);
	}
}

package com.obdera.chinaacc.pad.exam.task;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value store for the last exam of a user and course and the date each paper was last
 * loaded.
 */
public class LastExamStore {

	private static final String PREFS_NAME = "last_exam";

	private SharedPreferences preferences;

	public LastExamStore(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** The stored value, or "" when there is none. */
	public String read(String key) {
		return preferences.getString(key, "");
	}

	public void save(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public void remove(String key) {
		preferences.edit().remove(key).commit();
	}
}

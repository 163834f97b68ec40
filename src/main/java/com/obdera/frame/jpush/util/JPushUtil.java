/*
 * Saves the push alias and tag set to the private SharedPreferences file "jpush", through one
 * instance that is created lazily.
 */
package com.obdera.frame.jpush.util;

import java.util.HashSet;
import java.util.Set;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the alias and tags under which this device takes push messages. */
public class JPushUtil {

	private static final String PREFS_NAME = "jpush";

	private static JPushUtil instance;

	public static synchronized JPushUtil getInstance() {
		if (instance == null) {
			instance = new JPushUtil();
		}
		return instance;
	}

	public void setAliasAndTags(Context context, String alias, Set<String> tags) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putString("alias", alias);
		// Stores a new HashSet, so later changes to the caller's set leave the saved value alone;
		// a null set is saved as an empty set.
		editor.putStringSet("tags", tags == null ? new HashSet<String>() : new HashSet<String>(tags));
		// commit writes synchronously and blocks the calling thread until the file is saved.
		editor.commit();
	}
}

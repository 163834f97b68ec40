/*
 * Acts only on the push service's custom-message broadcast and ignores every other action. It
 * copies the message id, title and body into a ContentValues row, adds the known keys from the
 * extra JSON, and inserts the row through the app's push history content provider. No state value
 * is written here, so the row is not marked as opened. PushDispatcher later finds the same row by
 * msg_id.
 */
package com.obdera.frame.jpush.core;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes a custom message delivered by the push service and keeps it, unread, in the push message
 * history. The extra JSON may carry url, action, pushID, pushCategory and pushStyle.
 */
public class PushReceiver extends BroadcastReceiver {

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/**
	 * Only these JSON keys are copied, and each matches a column of jpush_history; any other key
	 * in the extra is dropped.
	 */
	private static final String[] EXTRA_KEYS = { "url", "action", "pushID", "pushCategory", "pushStyle" };

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("msg_id", intent.getStringExtra(EXTRA_MSG_ID));
		values.put("title", intent.getStringExtra(EXTRA_TITLE));
		values.put("message", intent.getStringExtra(EXTRA_MESSAGE));
		String extra = intent.getStringExtra(EXTRA_EXTRA);
		// A null or empty extra skips parsing, and the row is still inserted with only id, title
		// and message.
		if (!TextUtils.isEmpty(extra)) {
			try {
				JSONObject json = new JSONObject(extra);
				for (String key : EXTRA_KEYS) {
					// Absent keys are left out rather than stored as empty strings; for example,
					// an extra of {"url":"u"} adds only url=u.
					if (json.has(key)) {
						values.put(key, json.optString(key));
					}
				}
			} catch (JSONException e) {
				// Malformed JSON is only printed. The constructor throws before any key is copied,
				// so the row is inserted with no extra fields.
				e.printStackTrace();
			}
		}
		// The authority is <package>.jpush.history, the same one PushDispatcher updates.
		Uri historyUri = Uri.parse("content://" + context.getPackageName() + ".jpush.history");
		context.getContentResolver().insert(historyUri, values);
	}
}

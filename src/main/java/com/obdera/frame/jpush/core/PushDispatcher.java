/*
 * Handles the opening of a push message. It first sets state to 1 on the matching row through the
 * app's push history content provider, then starts WebActivity with the message URL if there is
 * one. A null context or message does nothing.
 */
package com.obdera.frame.jpush.core;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obdera.frame.jpush.bean.PushMessage;

/** Opens a push message: marks it read in the history and shows its page, if it has one. */
public class PushDispatcher {

	public static void dispatch(Context context, PushMessage message) {
		if (context == null || message == null) {
			return;
		}
		markRead(context, message.getMsgId());
		String url = message.getUrl();
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent();
			// The class name is built from the package name, so the activity must exist as
			// <package>.jpush.WebActivity, or startActivity throws ActivityNotFoundException.
			intent.setClassName(context, context.getPackageName() + ".jpush.WebActivity");
			intent.putExtra("Url", url);
			// A context that is not an Activity, such as a receiver or service, can only start an
			// activity in a new task.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}

	private static void markRead(Context context, String msgId) {
		if (TextUtils.isEmpty(msgId)) {
			return;
		}
		// Uses the same authority that PushReceiver inserts into, so the update reaches the row
		// stored when the message arrived.
		Uri historyUri = Uri.parse("content://" + context.getPackageName() + ".jpush.history");
		ContentValues values = new ContentValues();
		// In the jpush_history table, state is 0 by default and 1 marks a message as opened.
		values.put("state", 1);
		context.getContentResolver().update(historyUri, values, "msg_id=?", new String[] { msgId });
	}
}

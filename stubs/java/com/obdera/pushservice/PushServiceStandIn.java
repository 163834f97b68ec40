// Stand-in for the push service: it only delivers a custom message to the app's push receiver as a broadcast.
package com.obdera.pushservice;

import android.content.Context;
import android.content.Intent;

import com.obdera.frame.jpush.core.PushReceiver;

public class PushServiceStandIn {

	/** Sends one message the way the push service does; extraJson may be null. */
	public static void deliver(Context context, String msgId, String title, String message, String extraJson) {
		Intent intent = new Intent(PushReceiver.ACTION_MESSAGE_RECEIVED);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushReceiver.EXTRA_MSG_ID, msgId);
		intent.putExtra(PushReceiver.EXTRA_TITLE, title);
		intent.putExtra(PushReceiver.EXTRA_MESSAGE, message);
		if (extraJson != null) {
			intent.putExtra(PushReceiver.EXTRA_EXTRA, extraJson);
		}
		context.sendBroadcast(intent);
	}
}

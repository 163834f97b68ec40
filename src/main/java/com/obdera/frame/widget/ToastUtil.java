/*
 * Shows short or long toasts from any thread. Calls made off the main thread are posted to a
 * handler bound to the main looper.
 */
package com.obdera.frame.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示框，可在任意线程调用
 */
public class ToastUtil {

	/**
	 * Bound to the main looper when the class loads, so posted toasts always run on the UI thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void show(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, int resId) {
		// The resource id is resolved to text on the calling thread, before any hand-off to the
		// main thread.
		show(context, context.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void showLongToast(Context context, int resId) {
		show(context, context.getString(resId), Toast.LENGTH_LONG);
	}

	private static void show(final Context context, final String text, final int duration) {
		// On the main thread the toast shows at once. Elsewhere it is posted and shows later, and
		// the context stays referenced until the post runs.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, duration).show();
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, text, duration).show();
				}
			});
		}
	}
}

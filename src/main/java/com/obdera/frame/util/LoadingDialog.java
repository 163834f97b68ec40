/*
 * Keeps at most one progress dialog per activity in a static map. show creates or reuses the
 * dialog and updates its message, and dismiss removes and closes it. A shared application
 * lifecycle callback dismisses the dialog when its activity is destroyed. The map is
 * unsynchronized, so calls should stay on the UI thread, which dialog work needs anyway.
 */
package com.obdera.frame.util;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.obdera.frame.widget.DialogUtil;

/**
 * 每个界面一个的加载框
 */
public class LoadingDialog {

	/**
	 * An entry holds its activity until dismiss, or the activity's destruction, removes it.
	 */
	private static final Map<Activity, ProgressDialog> dialogs = new HashMap<Activity, ProgressDialog>();

	private static final Application.ActivityLifecycleCallbacks lifecycle = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity a, Bundle b) {
		}

		@Override
		public void onActivityStarted(Activity a) {
		}

		@Override
		public void onActivityResumed(Activity a) {
		}

		@Override
		public void onActivityPaused(Activity a) {
		}

		@Override
		public void onActivityStopped(Activity a) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity a, Bundle b) {
		}

		@Override
		public void onActivityDestroyed(Activity a) {
			// Removing the entry on destroy keeps the map from holding destroyed activities.
			dismiss(a);
		}
	};

	public static void show(Activity activity, String message) {
		// No dialog is shown for a null or finishing activity.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		ProgressDialog dialog = dialogs.get(activity);
		if (dialog == null) {
			dialog = DialogUtil.createProgressDialog(activity, message);
			dialog.setCanceledOnTouchOutside(false);
			dialogs.put(activity, dialog);
			// Unregistering first keeps the one shared callback from being registered twice on the
			// application.
			activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycle);
			activity.getApplication().registerActivityLifecycleCallbacks(lifecycle);
		} else {
			// A reused dialog only gets its new message; its other settings stay as created.
			dialog.setMessage(message);
		}
		dialog.show();
	}

	public static void dismiss(Activity activity) {
		// The entry is removed even when its dialog is already hidden.
		ProgressDialog dialog = dialogs.remove(activity);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}

package com.obdera.frame.util;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.app.ProgressDialog;

import com.obdera.frame.widget.DialogUtil;

/**
 * 每个界面一个的加载框
 */
public class LoadingDialog {

	private static final Map<Activity, ProgressDialog> dialogs = new HashMap<Activity, ProgressDialog>();

	public static void show(Activity activity, String message) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		ProgressDialog dialog = dialogs.get(activity);
		if (dialog == null) {
			dialog = DialogUtil.createProgressDialog(activity, message);
			dialog.setCanceledOnTouchOutside(false);
			dialogs.put(activity, dialog);
		} else {
			dialog.setMessage(message);
		}
		dialog.show();
	}

	public static void dismiss(Activity activity) {
		ProgressDialog dialog = dialogs.remove(activity);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}

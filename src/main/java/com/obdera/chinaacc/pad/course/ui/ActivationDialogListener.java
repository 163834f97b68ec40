/*
 * Handles the button on an activation prompt: it closes the dialog, then opens the activation
 * screen if a network is available, or else shows a toast asking the user to go online.
 */
package com.obdera.chinaacc.pad.course.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.util.DialogHelper;
import com.obdera.chinaacc.pad.download.activate.ActivationActivity;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.widget.ToastUtil;

class ActivationDialogListener implements DialogHelper.ButtonListener {

	final MainActivity activity;

	ActivationDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dismiss comes first, so the dialog closes whether or not the activation screen can
		// open.
		dialog.dismiss();
		if (NetworkUtil.isNetworkAvailable(activity.context)) {
			Intent intent = new Intent(activity.context,
					ActivationActivity.class);
			activity.startActivity(intent);
		} else {
			ToastUtil.show(activity.context,
					R.string.please_online_login);
		}
	}
}

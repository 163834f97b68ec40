/*
 * When the dialog appears, rotates the login dialog's content view about the Y axis from -90 to 0
 * degrees over 500 ms, so it swings into view.
 */
package com.obdera.chinaacc.pad.app.dialog;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;

class ShowAnimationListener implements DialogInterface.OnShowListener {

	final LoginDialog dialog;

	ShowAnimationListener(LoginDialog dialog) {
		this.dialog = dialog;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onShow(DialogInterface dialog) {
		// The field is used, not the callback parameter, because contentView belongs to
		// LoginDialog.
		ObjectAnimator animator = ObjectAnimator.ofFloat(this.dialog.contentView,
				"rotationY", -90.0F, 0F);
		animator.setDuration(500);
		animator.start();
	}
}

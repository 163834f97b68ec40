/*
 * Handles the cancel button: it dismisses the login dialog, then reports result 0 with no item to
 * the result listener, if one is set.
 */
package com.obdera.chinaacc.pad.app.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final LoginDialog dialog;

	CancelClickListener(LoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (dialog.resultListener != null) {
			dialog.resultListener.onResult(0, null);
		}
		
	}
}

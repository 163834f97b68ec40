/*
 * Sends taps on the login button to attemptLogin, which checks the input and then logs in online
 * or locally.
 */
package com.obdera.chinaacc.pad.app.dialog;

import android.view.View;

class LoginClickListener implements View.OnClickListener {

	final LoginDialog dialog;

	LoginClickListener(LoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.attemptLogin();
	}
}

/*
 * Switches from login to registering: it dismisses the login dialog, then shows a RegisterDialog
 * that receives the same result listener.
 */
package com.obdera.chinaacc.pad.app.dialog;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {

	final LoginDialog dialog;

	RegisterClickListener(LoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		RegisterDialog registerDialog = new RegisterDialog(dialog.getContext(), dialog.resultListener);
		registerDialog.show();
	}
}

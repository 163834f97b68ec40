/*
 * Starts a login attempt when the password keyboard's send action fires. Returning true consumes
 * every action id, so other actions do nothing.
 */
package com.obdera.chinaacc.pad.app.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {

	final LoginDialog dialog;

	EditorActionListener(LoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
		case EditorInfo.IME_ACTION_SEND:
			dialog.attemptLogin();
			break;
		}
		return true;
	}
}

/*
 * Dismisses the login dialog when a message with what equal to 1 arrives, then reports result 1
 * with the DialogItem from msg.obj.
 */
package com.obdera.chinaacc.pad.app.dialog;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
	
	final LoginDialog dialog;

	DismissHandler(LoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			dialog.dismiss();
			if (dialog.resultListener != null) {
				dialog.resultListener.onResult(1, (DialogItem) msg.obj);
			}
			break;
		}
	}
}

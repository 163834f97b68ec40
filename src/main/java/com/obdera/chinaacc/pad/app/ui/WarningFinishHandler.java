/*
 * Closes UserWarningWebActivity when it receives a message whose what equals 1; any other message
 * is ignored.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.os.Handler;
import android.os.Message;

class WarningFinishHandler extends Handler {
	private final UserWarningWebActivity activity;

	WarningFinishHandler(UserWarningWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.finish();
			break;
		default:
			break;
		}
	}
}

/*
 * Runs recording updates on this handler's thread. Message 200 refreshes the volume icon, message
 * 100 stops the recording, and any other code is ignored.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.os.Handler;
import android.os.Message;

class AskMessageHandler extends Handler {

	final FaqNewAskActivity activity;

	AskMessageHandler( FaqNewAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			activity.updateVolumeIcon();
			break;
		case 100:
			activity.stopRecording();
			break;
		default:
			break;
		}
	}

}

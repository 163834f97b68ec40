/*
 * Main-thread Handler for MsgActivity's content observer; for the one message code it recognises,
 * it reloads the message list of the activity's msgFragment, and it ignores all other codes.
 */
package com.obdera.chinaacc.pad.jpush;

import android.os.Handler;
import android.os.Message;

class MsgActivityHandler extends Handler {

	MsgActivityHandler(MsgActivity msgActiivty) {
		this.activity = msgActiivty;
	}

	final MsgActivity activity;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 消息记录发生变化
		case 12357001: {
			activity.msgFragment.reloadData();
		}

			break;
		default:
			break;
		}
	}

}

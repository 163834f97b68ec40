/*
 * Message handler for MainGroupActivity: a message whose what equals 12357001 triggers
 * queryUnreadCount, and every other message is ignored.
 */
package com.obdera.chinaacc.pad.course.ui;

import android.os.Handler;
import android.os.Message;

class MainGroupHandler extends Handler{

	final MainGroupActivity activity;
	
	MainGroupHandler(MainGroupActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message mesg) {
		switch (mesg.what) {
		case 12357001:
			activity.queryUnreadCount();
			break;
		default:
			break;
		}
	}

}

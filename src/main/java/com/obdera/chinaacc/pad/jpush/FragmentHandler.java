/*
 * Main-thread Handler passed to MsgFragment's content observer; for the one message code it
 * recognises, it makes the fragment re-query and rebuild its message grid, and it ignores all
 * other codes.
 */
package com.obdera.chinaacc.pad.jpush;

import android.os.Handler;
import android.os.Message;

class FragmentHandler extends Handler {

	FragmentHandler(MsgFragment msgFragment) {
		this.fragment = msgFragment;
	}

	final MsgFragment fragment;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 消息记录发生变化
		case 12357001: {
			fragment.reloadData();
		}

			break;
		default:
			break;
		}
	}

}

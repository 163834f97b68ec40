package com.obdera.frame.jpush.ui;

import android.database.ContentObserver;
import android.os.Handler;

/** Tells the given handler (what 12357001) that the push message history changed. */
public class JPushHistoryObserver extends ContentObserver {

	public static final int MSG_HISTORY_CHANGED = 12357001;

	private Handler handler;

	public JPushHistoryObserver(Handler handler) {
		super(handler);
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		if (handler != null) {
			handler.sendEmptyMessage(MSG_HISTORY_CHANGED);
		}
	}
}

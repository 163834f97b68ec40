/*
 * Hides the course panel for any message reaching hideHandler, whatever its what value; returning
 * true marks the message handled.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import android.os.Handler;
import android.os.Message;

/** 侧拉栏隐藏句柄 */
class CwareHideHandlerCallback implements Handler.Callback {
	final CwareListFragment fragment;

	CwareHideHandlerCallback(CwareListFragment frg) {
		fragment = frg;
	}

	@Override
	public boolean handleMessage(Message msg) {
		fragment.hideCwareView();
		return true;
	}
}

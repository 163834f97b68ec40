/*
 * On any message, whatever its code, it starts the ask flow and then closes the chapter screen
 * with RESULT_OK.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class ChapterFinishHandler extends Handler {

	final SelectChapterActivity activity;

	ChapterFinishHandler(SelectChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.startAsk();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}

/*
 * Retry action for the chapter screen. It hides the error view and requests the chapter list again
 * through loadChapters.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.view.View;

class ChapterCancelClickListener implements View.OnClickListener {
	final SelectChapterActivity activity;

	ChapterCancelClickListener(SelectChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showError(false);
		activity.loadChapters();
	}
}

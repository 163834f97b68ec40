/*
 * Handles a retry click: it restarts the background load for the exam id and hides the error
 * layout. It clears both paging flags so the next response rebuilds the list, resets the page size
 * to 30 and loads a page.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.view.View;

class BoardResetClickListener implements View.OnClickListener{

	final FaqBoardActivity activity;

	BoardResetClickListener(FaqBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadInBackground(activity.messageHandler, activity.examId);
		activity.setErrorLayoutVisible(false);
		activity.refreshing = false;
		activity.loading = false;
		activity.pageSize = 30;
		activity.loadPage();
	}
}

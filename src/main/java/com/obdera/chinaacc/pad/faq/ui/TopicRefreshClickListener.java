/*
 * Retry after an error. It hides the error view, clears both paging flags so the response is
 * handled as a first load, marks the content as changed and reloads through onRetry.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.view.View;

class TopicRefreshClickListener implements View.OnClickListener {
	final FaqTopicActivity activity;

	TopicRefreshClickListener(FaqTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showError(false);
		activity.isPullRefreshing = false;
		activity.isLoadingMore = false;
		activity.contentChanged = true;
		activity.onRetry();
	}
}

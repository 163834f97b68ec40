/*
 * Connects the list's pull gestures to onRetry. A refresh drops the adapter, marks the content as
 * changed and sets isPullRefreshing. Load more keeps the existing content and sets isLoadingMore.
 */
package com.obdera.chinaacc.pad.faq.ui;

import com.obdera.frame.widget.XListView;

class TopicListViewListener implements XListView.RefreshListener {
	final FaqTopicActivity activity;

	TopicListViewListener(FaqTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.mFaqListAdapter = null;
		activity.contentChanged = true;
		activity.isPullRefreshing = true;
		activity.onRetry();

	}

	@Override
    public void onLoadMore() {
		activity.contentChanged = false;
		activity.isLoadingMore = true;
		activity.onRetry();
	}
}

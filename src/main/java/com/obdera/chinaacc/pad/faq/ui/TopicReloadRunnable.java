/*
 * Reloads the topic list as a pull refresh, so a non-empty response replaces the current items.
 */
package com.obdera.chinaacc.pad.faq.ui;

class TopicReloadRunnable implements Runnable {
	final FaqTopicActivity activity;

	TopicReloadRunnable(FaqTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.contentChanged = true;
		activity.isPullRefreshing = true;
		activity.onRetry();
	}
}

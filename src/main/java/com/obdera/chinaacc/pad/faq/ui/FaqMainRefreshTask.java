/*
 * Runnable that calls FaqMainActivity.requestFaqData on whatever thread runs it.
 */
package com.obdera.chinaacc.pad.faq.ui;

/**
 * 答疑首页面-请求数据
 */
class FaqMainRefreshTask implements Runnable {

	final FaqMainActivity activity;

	FaqMainRefreshTask(FaqMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestFaqData();
	}

}

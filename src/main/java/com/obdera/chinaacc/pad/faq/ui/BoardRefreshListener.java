/*
 * Pull-down reloads the board's first page. Load-more sets the loading flag before loadPage, so
 * the response listener appends the page instead of rebuilding the list.
 */
package com.obdera.chinaacc.pad.faq.ui;

import com.obdera.frame.widget.XListView;

class BoardRefreshListener implements XListView.RefreshListener {
	final FaqBoardActivity	activity;

	BoardRefreshListener(FaqBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.reloadFirstPage();
	}

	@Override
	public void onLoadMore() {
		activity.loading = true;
		activity.loadPage();
	}

}

/*
 * Pull-to-refresh callback for the paper list: it re-fetches the presenter's current center
 * directly through fetchPapers, skipping loadPapers' expiry and local-data checks.
 */
package com.obdera.chinaacc.pad.exam.ui;

import com.obdera.frame.widget.XListView;

/**
 * 下拉刷新监听器
 */
class PullRefreshListener implements XListView.RefreshListener {
    final PaperListPresenter presenter;

    PullRefreshListener(PaperListPresenter paperlistpresenter) {
        this.presenter = paperlistpresenter;
    }

    @Override
    public void onRefresh() {
        // 重新下载试卷
        presenter.fetchPapers(presenter.currentCenter.getCenterId());
    }

    @Override
    public void onLoadMore() {
    }
}

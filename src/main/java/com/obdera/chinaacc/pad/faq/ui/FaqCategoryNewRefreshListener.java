package com.obdera.chinaacc.pad.faq.ui;

import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.widget.XListView;

/**
 * 答疑分类界面-下拉刷新
 */
class FaqCategoryNewRefreshListener implements XListView.RefreshListener {

    final FaqCategoryNewActivity activity;

    FaqCategoryNewRefreshListener(FaqCategoryNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Marks this load as a pull-to-refresh, so the response listener stops the refresh header
        // instead of hiding the loading view.
        activity.loadingRequest = true;
        if (NetworkUtil.isNetworkAvailable(activity.context)) {
            activity.loadPageData();
        } else {
            // Offline, the refresh ends at once and the error layout is shown, as on the board.
            activity.listView.stopRefresh();
            activity.loadingRequest = false;
            activity.setErrorLayoutVisible(true);
        }
    }

    @Override
    public void onLoadMore() {

    }

}

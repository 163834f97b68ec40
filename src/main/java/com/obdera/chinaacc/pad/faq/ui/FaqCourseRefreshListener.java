package com.obdera.chinaacc.pad.faq.ui;

import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.widget.XListView;

/**
 * 答疑课程界面-下拉刷新
 */
class FaqCourseRefreshListener implements XListView.RefreshListener {

    final FaqCourseActivity activity;

    FaqCourseRefreshListener(FaqCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadingRequest = true;
        // Offline, the refresh ends at once and the error layout is shown, as on the board.
        if (NetworkUtil.isNetworkAvailable(activity.context)) {
            activity.loadPageData();
        } else {
            activity.listView.stopRefresh();
            activity.loadingRequest = false;
            activity.setErrorLayoutVisible(true);
        }
    }

    @Override
    public void onLoadMore() {

    }

}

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
        // When offline, the flag stays set and no request or error layout is shown.
        if (NetworkUtil.isNetworkAvailable(activity.context)) {
            activity.loadPageData();
        }
    }

    @Override
    public void onLoadMore() {

    }

}

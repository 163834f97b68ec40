/*
 * Pull-to-refresh callback for the center screen: on refresh it asks the held CenterController to
 * request papers for the session's current course id, and load-more does nothing.
 */
package com.obdera.chinaacc.pad.exam.ui;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.frame.widget.XListView;

/**
 * 下拉刷新监听器
 */
class CenterRefreshListener implements XListView.RefreshListener {
    final CenterController controller;

    CenterRefreshListener(CenterController centercontroller) {
        this.controller = centercontroller;
    }

    @Override
    public void onRefresh() {
        // 重新下载试卷
        controller.requestPapers(UserSession.getCourseId());
    }

    @Override
    public void onLoadMore() {
    }
}

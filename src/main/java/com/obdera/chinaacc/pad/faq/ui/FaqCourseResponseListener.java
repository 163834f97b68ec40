/*
 * Volley success callback for the course list that sorts the reply into three cases. A null list
 * is treated as a load error, an empty list ends any refresh or loading indicator, and a non-empty
 * list is displayed through showCourses.
 */
package com.obdera.chinaacc.pad.faq.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.faq.model.FaqTag;
import com.obdera.frame.widget.ToastUtil;

import java.util.List;

/**
 * 答疑课程界面-请求结果
 */
class FaqCourseResponseListener implements Response.Listener<List<FaqTag>> {

    final FaqCourseActivity activity;

    FaqCourseResponseListener(FaqCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(List<FaqTag> tags) {
        if (tags == null) {
            activity.handleLoadError();
        } else if (tags.size() == 0) {
            // The no-board-info toast is suppressed once FaqCourseHandler has shown local courses
            // and set hasLocalData.
            if (!activity.hasLocalData) {
                ToastUtil.show(activity.context, "无此用户答疑版信息");
            }
            if (activity.loadingRequest) {
                activity.listView.stopRefresh();
                activity.loadingRequest = false;
            }
            activity.hideLoading();
        } else {
            // A pull-to-refresh is ended with stopRefresh; a first load hides the loading
            // indicator instead.
            if (activity.loadingRequest) {
                activity.listView.stopRefresh();
                activity.loadingRequest = false;
            } else {
                activity.hideLoading();
            }
            FaqCourseActivity.showCourses(activity, tags);
        }
    }

}

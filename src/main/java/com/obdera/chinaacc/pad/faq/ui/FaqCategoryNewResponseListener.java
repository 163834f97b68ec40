/*
 * Volley success callback for the category list that sorts the reply into three cases. A null list
 * is treated as a load error, an empty list ends any refresh or loading indicator, and a non-empty
 * list is displayed through showCategories.
 */
package com.obdera.chinaacc.pad.faq.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.faq.model.FaqStatistics;
import com.obdera.frame.widget.ToastUtil;

import java.util.List;

/**
 * 答疑分类界面-请求结果
 */
class FaqCategoryNewResponseListener implements Response.Listener<List<FaqStatistics>> {

    final FaqCategoryNewActivity activity;

    FaqCategoryNewResponseListener(FaqCategoryNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(List<FaqStatistics> categories) {
        if (categories == null) {
            activity.handleLoadError();
        } else if (categories.size() == 0) {
            // The toast saying the course offers no Q&A is skipped when hasLocalData is set.
            if (!activity.hasLocalData) {
                ToastUtil.show(activity.context, "该课程不提供答疑");
            }
            if (activity.loadingRequest) {
                activity.listView.stopRefresh();
                activity.loadingRequest = false;
            }
            activity.hideLoading();
        } else {
            // A pull-to-refresh is ended with stopRefresh; a first load hides the loading
            // indicator instead, so only one of the two is closed.
            if (activity.loadingRequest) {
                activity.listView.stopRefresh();
                activity.loadingRequest = false;
            } else {
                activity.hideLoading();
            }
            FaqCategoryNewActivity.showCategories(activity, categories);
        }

    }

}

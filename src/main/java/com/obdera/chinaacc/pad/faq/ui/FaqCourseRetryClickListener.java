/*
 * Retry button handler: hides the error layout and reloads, clearing loadingRequest first so the
 * response listener hides the loading indicator rather than calling stopRefresh.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.view.View;

/**
 * 答疑课程界面-重试
 */
class FaqCourseRetryClickListener implements View.OnClickListener {

    final FaqCourseActivity activity;

    FaqCourseRetryClickListener(FaqCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setErrorLayoutVisible(false);
        activity.loadingRequest = false;
        activity.loadPageData();
    }

}

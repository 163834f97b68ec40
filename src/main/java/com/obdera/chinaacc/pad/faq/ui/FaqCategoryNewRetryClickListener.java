/*
 * Retry button handler: hides the error layout and reloads, clearing loadingRequest first so the
 * response listener hides the loading indicator rather than calling stopRefresh.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.view.View;

/**
 * 答疑分类界面-重试
 */
class FaqCategoryNewRetryClickListener implements View.OnClickListener {

    final FaqCategoryNewActivity activity;

    FaqCategoryNewRetryClickListener(FaqCategoryNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setErrorLayoutVisible(false);
        activity.loadingRequest = false;
        activity.loadPageData();
    }

}

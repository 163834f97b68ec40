/*
 * Volley error callback for the category request that discards the error and routes every failure
 * to the activity's handleLoadError, just as a null response does.
 */
package com.obdera.chinaacc.pad.faq.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 答疑分类界面-请求失败
 */
class FaqCategoryNewErrorListener implements Response.ErrorListener {

    final FaqCategoryNewActivity activity;

    FaqCategoryNewErrorListener(FaqCategoryNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.handleLoadError();
    }

}

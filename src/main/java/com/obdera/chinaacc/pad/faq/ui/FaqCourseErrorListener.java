/*
 * Volley error callback for the course request that discards the error and routes every failure to
 * the activity's handleLoadError, just as a null response does.
 */
package com.obdera.chinaacc.pad.faq.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 答疑课程界面-请求失败
 */
class FaqCourseErrorListener implements Response.ErrorListener {

    final FaqCourseActivity activity;

    FaqCourseErrorListener(FaqCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.handleLoadError();
    }

}

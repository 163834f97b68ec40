/*
 * Volley error callback for the paper-part request. It does nothing, so a failed part download
 * produces no toast and no handler message.
 */
package com.obdera.chinaacc.pad.exam.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 获取试卷大题出错
 */
class PaperPartErrorListener implements Response.ErrorListener {
    final PaperListPresenter presenter;

    PaperPartErrorListener(PaperListPresenter paperlistpresenter) {
        this.presenter = paperlistpresenter;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // 忽略获取大题失败
    }
}

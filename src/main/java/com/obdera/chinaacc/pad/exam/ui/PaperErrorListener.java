/*
 * Volley error callback for the paper-list request: it shows a failure toast using the application
 * context, then sends message -2 to the presenter's handler.
 */
package com.obdera.chinaacc.pad.exam.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.widget.ToastUtil;

/**
 * 获取试卷错误监听器
 */
class PaperErrorListener implements Response.ErrorListener {
    final PaperListPresenter presenter;

    PaperErrorListener(PaperListPresenter paperlistpresenter) {
        this.presenter = paperlistpresenter;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // 试卷下载失败
    	ToastUtil.show(presenter.activity.getApplicationContext(),
                "获取试卷失败");
        presenter.handler.sendEmptyMessage(-2);
    }
}

package com.obdera.chinaacc.pad.faq.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.widget.ToastUtil;

class BoardErrorListener implements Response.ErrorListener {

    final FaqBoardActivity activity;

    BoardErrorListener(FaqBoardActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onErrorResponse(VolleyError errorResponse) {
        activity.dismissLoadingDialog();
        // Both list indicators stop and their flags clear, so the next load is a plain one.
        activity.refreshing = false;
        activity.loading = false;
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        activity.setErrorLayoutVisible(true);
        // 网络异常
        ToastUtil.show(activity.context, "");
    }
}

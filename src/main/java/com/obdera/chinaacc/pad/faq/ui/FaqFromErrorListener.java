/*
 * Volley error callback for the my-questions list. It hides the loading indicator and shows a
 * retry-later toast, leaving the current list and the dataLoaded flag as they are.
 */
package com.obdera.chinaacc.pad.faq.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.widget.ToastUtil;

/**
 * 我提问的-请求失败
 */
class FaqFromErrorListener implements Response.ErrorListener {

	final FaqFromActivity activity;

	FaqFromErrorListener(FaqFromActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.hideLoading();
		ToastUtil.show(activity.context, "获取数据失败,请稍后重试");
	}

}

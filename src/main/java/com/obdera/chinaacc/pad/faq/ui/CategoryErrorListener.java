/*
 * On a Volley error for the category list, hides the loading dialog and shows the same failure
 * toast that a null success response gets; categories and the adapter stay unchanged.
 */
package com.obdera.chinaacc.pad.faq.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.widget.ToastUtil;

class CategoryErrorListener implements Response.ErrorListener {

	final FaqCategoryActivity activity;

	CategoryErrorListener(FaqCategoryActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		activity.dismissLoadingDialog();
		ToastUtil.show(activity.context, "获取数据失败,请稍后重试");
	}

}

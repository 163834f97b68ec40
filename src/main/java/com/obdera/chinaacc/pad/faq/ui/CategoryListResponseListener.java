/*
 * Handles the category statistics response: it hides the loading dialog and toasts on a null list.
 * Otherwise it appends the items to activity.categories without clearing them first, so a second
 * response adds to the first, then refreshes the adapter.
 */
package com.obdera.chinaacc.pad.faq.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.faq.model.FaqStatistics;
import com.obdera.frame.widget.ToastUtil;

import java.util.List;

class CategoryListResponseListener implements Response.Listener<List<FaqStatistics>> {
	
	final FaqCategoryActivity activity;

	CategoryListResponseListener(FaqCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(List<FaqStatistics> response) {
		activity.dismissLoadingDialog();
		if (response == null) {
			ToastUtil.show(activity.context, "获取数据失败,请稍后重试");
		} else {
			activity.categories.addAll(response);
			FaqCategoryActivity.callUpdateAdapter(activity, activity.categories);
		}
	}
}

/*
 * Category button on the FAQ home screen. It opens FaqCategoryActivity only when the network is
 * available and a course is selected; otherwise it shows the matching toast and stays on the home
 * screen.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.pad.R;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.widget.ToastUtil;

/**
 * 答疑首页面-课程分类
 */
class FaqMainCategoryClickListener implements View.OnClickListener {

	final FaqMainActivity activity;

	FaqMainCategoryClickListener(FaqMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtil.isNetworkAvailable(activity.context)) {
			ToastUtil.show(activity.context, R.string.please_online_login);
			return;
		}
		// A null courseId and an empty courseId both count as no course selected.
		if (activity.courseId == null || activity.courseId.equals("")) {
			ToastUtil.show(activity.context, R.string.faq_choose_subject);
			return;
		}
		Intent intent = new Intent(activity.context, FaqCategoryActivity.class);
		activity.startActivity(intent);
	}

}

/*
 * Volley success callback for my-questions. A null reply shows a failure toast, an empty page
 * shows a no-more-data toast, and a non-empty page is merged into activity.questions and
 * redisplayed.
 */
package com.obdera.chinaacc.pad.faq.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;
import com.obdera.frame.widget.ToastUtil;

import java.util.List;

/**
 * 我提问的-请求结果
 */
class FaqFromResponseListener implements Response.Listener<List<FaqQuestion>> {

	final FaqFromActivity activity;

	FaqFromResponseListener(FaqFromActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(List<FaqQuestion> questions) {
		activity.hideLoading();
		if (questions == null) {
			ToastUtil.show(activity.context, "获取数据失败,请稍后重试");
		} else {
			if (questions.size() == 0) {
				ToastUtil.show(activity.context, "没有更多的数据..");
			} else {
				// When dataLoaded is set the page is appended, so 20 shown plus 10 new gives 30.
				// Otherwise the list is replaced and holds only the 10 new questions.
				if (activity.dataLoaded) {
					activity.questions.addAll(questions);
				} else {
					activity.questions.clear();
					activity.questions.addAll(0, questions);
				}
				activity.showQuestions(activity.questions);
			}
		}
	}

}

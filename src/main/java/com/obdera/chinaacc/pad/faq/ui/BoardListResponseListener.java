/*
 * Handles the question list returned for FaqBoardActivity. It hides the loading dialog, and on a
 * null list it shows the error layout and a toast. Otherwise it merges the page into
 * activity.questions, redraws the adapter and clears whichever of the refreshing and loading flags
 * was set.
 */
package com.obdera.chinaacc.pad.faq.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;
import com.obdera.frame.widget.ToastUtil;

import java.util.List;

class BoardListResponseListener implements Response.Listener<List<FaqQuestion>> {

	final FaqBoardActivity	activity;

	BoardListResponseListener(FaqBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(List<FaqQuestion> response) {
		activity.dismissLoadingDialog();
		if (response == null) {
			activity.setErrorLayoutVisible(true);
			ToastUtil.show(activity.context,
					"获取数据失败,请稍后重试");
		} else {
			// A response of 30 or more items enables load more; a shorter response disables it.
			if (response.size() >= 30) {
				activity.listView.setPullLoadEnable(true);
			} else {
				activity.listView.setPullLoadEnable(false);
			}
			// Only a plain load-more appends. With refreshing also set, or with neither flag set,
			// the list is rebuilt, with the cached questionList items first when hasLoadedCache is
			// true.
			if (activity.loading && !activity.refreshing) {
				for (FaqQuestion question : response) {
					question.setLikeCount(1);
				}
				activity.questions.addAll(response);
			} else {
				activity.questions.clear();

				if (activity.hasLoadedCache) {
					activity.questions.addAll(0, activity.questionList);
				}
				for (FaqQuestion question : response) {
					question.setLikeCount(1);
				}
				activity.questions.addAll(response);
			}
			FaqBoardActivity.callUpdateAdapter(activity, activity.questions);
			if (activity.refreshing) {
				activity.refreshing = false;
				activity.listView.stopRefresh();
			}
			if (activity.loading) {
				activity.loading = false;
				activity.listView.stopLoadMore();
			}
		}

	}

}

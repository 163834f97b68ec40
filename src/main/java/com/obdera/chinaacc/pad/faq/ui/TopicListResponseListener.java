/*
 * Merges a page of questions into the topic list. The page size decides whether load-more stays
 * enabled, and the isPullRefreshing and isLoadingMore flags decide which indicator is stopped and
 * whether the list is cleared. The merged list is then handed to callShowQuestions.
 */
package com.obdera.chinaacc.pad.faq.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;
import com.obdera.frame.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

class TopicListResponseListener implements Response.Listener<List<FaqQuestion>> {
	final FaqTopicActivity activity;

	TopicListResponseListener(FaqTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(List<FaqQuestion> response) {
		if (response != null) {

			// A page of 20 items keeps load-more enabled, while 19 or fewer disables it.
			if (response.size() > 19) {
				activity.mListView.setPullLoadEnable(true);
			} else {
				activity.mListView.setPullLoadEnable(false);
			}
			if (response.size() == 0) {
				// An empty page only stops the active indicator and resets its flag; a plain first
				// load with no items hides loading and shows a toast.
				if (activity.isLoadingMore) {
					activity.mListView.stopLoadMore();
					activity.isLoadingMore = false;
				} else if (activity.isPullRefreshing) {
					activity.mListView.stopRefresh();
					activity.isPullRefreshing = false;
				} else {
					activity.hideLoading();
					ToastUtil.show(activity.activityContext, "您还没有提问");
				}
			} else {
				// A refresh clears the old items only once new data has arrived, so an empty
				// refresh keeps the previous list on screen.
				if (activity.isPullRefreshing) {
					activity.mListView.stopRefresh();
					activity.mQuestionList.clear();
					activity.isPullRefreshing = false;
				} else if (activity.isLoadingMore) {
					activity.mListView.stopLoadMore();
					activity.isLoadingMore = false;
				} else {
					activity.hideLoading();
				}
				// 增加数据到集合
				List<FaqQuestion> qlist = new ArrayList<FaqQuestion>();
				for (FaqQuestion question : response) {
					qlist.add(question);
				}
				activity.mQuestionList.addAll(qlist);
				FaqTopicActivity.callShowQuestions(activity, activity.mQuestionList);
			}
		} else {
			activity.handleLoadTimeout();
		}
	}
}

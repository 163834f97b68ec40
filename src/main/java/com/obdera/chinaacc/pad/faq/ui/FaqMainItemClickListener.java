/*
 * Opens the answer screen for a tapped home-screen question, passing the question and its grid
 * position.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.pad.faq.model.FaqQuestion;

/**
 * 答疑首页面-列表项点击
 */
class FaqMainItemClickListener implements AdapterView.OnItemClickListener {

	final FaqMainActivity activity;

	FaqMainItemClickListener(FaqMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FaqQuestion question = (FaqQuestion) activity.gridView.getItemAtPosition(position);
		// viewCount is used as a viewed flag. The first open reports the question's sortOrder to
		// dataProvider.markUpdated and sets the count to 1, so later opens skip the update.
		if (question.getViewCount() != 1) {
			activity.dataProvider.markUpdated(question.getSortOrder());
			question.setViewCount(1);
		}
		Intent intent = new Intent(activity, FaqAnswerActivity.class);
		intent.putExtra("question", question);
		intent.putExtra("position", position);
		activity.startActivity(intent);
	}

}

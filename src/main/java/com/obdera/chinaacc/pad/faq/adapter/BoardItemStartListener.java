/*
 * Handles taps on the right half of a board row with the same getLikeCount rule as the left half,
 * but opens FaqDetailActivity with plain startActivity, so no result comes back.
 */
package com.obdera.chinaacc.pad.faq.adapter;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.pad.faq.api.QuestionContentRenderer;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;
import com.obdera.chinaacc.pad.faq.ui.FaqDetailActivity;

class BoardItemStartListener implements View.OnClickListener {
	final FaqQuestion question;
	final BoardAdapter adapter;

	BoardItemStartListener(BoardAdapter boardAdapter, FaqQuestion question) {
		this.adapter = boardAdapter;
		this.question = question;

	}

	@Override
	public void onClick(View v) {
		// Taps are ignored while QuestionContentRenderer.isRapidClick() returns true.
		if (!QuestionContentRenderer.isRapidClick()) {
			if (question.getLikeCount() != 1) {
				// 删除或提交草稿的对话框提示
				adapter.showSubmitDialog(question);
			} else {// 正常
				Intent intent = new Intent(adapter.context, FaqDetailActivity.class);
				// The question must be Serializable or Parcelable for putExtra to carry it to the
				// detail screen.
				intent.putExtra("question", question);
				adapter.context.startActivity(intent);
			}
		}
	}
}

/*
 * Handles taps on the left half of a board row. A question whose getLikeCount is not 1 gets the
 * submit-or-delete dialog, and one equal to 1 opens FaqDetailActivity carrying the question.
 */
package com.obdera.chinaacc.pad.faq.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.pad.faq.api.QuestionContentRenderer;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;
import com.obdera.chinaacc.pad.faq.ui.FaqDetailActivity;

class BoardItemClickListener implements View.OnClickListener {
	final FaqQuestion question;
	final BoardAdapter adapter;

	BoardItemClickListener(BoardAdapter boardAdapter, FaqQuestion question) {
		this.adapter = boardAdapter;
		this.question = question;
	}

	@Override
	public void onClick(View v) {
		// Nothing happens while QuestionContentRenderer.isRapidClick() returns true.
		if (!QuestionContentRenderer.isRapidClick()) {
			if (question.getLikeCount() != 1) {
				// 删除或提交草稿的对话框提示
				adapter.showSubmitDialog(question);
			} else {// 等于1代表正常未回复已回复
				// The adapter's context must be an Activity, since it is cast for
				// startActivityForResult with request code 8686; that Activity's onActivityResult
				// receives the result.
				Intent intent = new Intent(adapter.context, FaqDetailActivity.class);
				intent.putExtra("question", question);
				((Activity) adapter.context).startActivityForResult(intent, 8686);
			}
		}
	}
}

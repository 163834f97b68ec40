/*
 * Shows one question and its answer in a list. initVariables reads the FaqQuestion passed as the
 * "question" extra, findViews finds the ListView, and loadContent builds a QuestionDetailAdapter
 * over them, so loadContent needs both earlier steps to have run first.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.widget.ListView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.faq.adapter.QuestionDetailAdapter;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;

/**
 * 问题及其回复（extra "question"）
 */
public class FaqAnswerActivity extends BaseUiActivity {

	private ListView listView;
	private FaqQuestion question;
	private QuestionDetailAdapter adapter;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.faq_answer_layout);
	}

	@Override
	protected void initVariables() {
		question = (FaqQuestion) getIntent().getSerializableExtra("question");
	}

	@Override
	protected void findViews() {
		listView = (ListView) findViewById(R.id.question_answer_lv);
	}

	@Override
	protected void loadContent() {
		adapter = new QuestionDetailAdapter(question, this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		// Audio that the adapter's renderer is still playing is stopped before the activity goes
		// away. The null check covers a destroy that happens before loadContent ran.
		if (adapter != null && adapter.getContentRenderer().isPlaying()) {
			adapter.getContentRenderer().stopAudio();
		}
		super.onDestroy();
	}
}

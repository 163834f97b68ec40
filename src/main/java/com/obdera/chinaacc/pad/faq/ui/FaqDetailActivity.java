/*
 * Shows one question and its detail rows, taken from the "question" intent extra, in a ListView
 * through QuestionDetailAdapter. A continue-ask area gets its own click listener. The screen
 * closes when a child activity returns RESULT_OK with request code 8787, and any audio the
 * adapter's content renderer is playing is stopped on destroy.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.faq.adapter.QuestionDetailAdapter;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;

/**
 * 答疑问题详情
 */
public class FaqDetailActivity extends BaseUiActivity {

	private ListView listView;
	FaqQuestion question;
	private LinearLayout continueAskLayout;
	private QuestionDetailAdapter adapter;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.faq_detail_activity);
	}

	@Override
	protected void initVariables() {
		// The question arrives serialized in the intent; the adapter is built from it in
		// loadContent.
		question = (FaqQuestion) getIntent().getSerializableExtra("question");
	}

	@Override
	protected void findViews() {
		listView = (ListView) findViewById(R.id.lv_detail_list);
		continueAskLayout = (LinearLayout) findViewById(R.id.faq_mian_into_continue_ask);
	}

	@Override
	protected void setListeners() {
		continueAskLayout.setOnClickListener(new FaqDetailAskClickListener(this));
	}

	@Override
	protected void loadContent() {
		bindAdapter();
	}

	@Override
	protected void onStopLoad() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both conditions must match: an OK result from any other request code leaves the screen
		// open.
		if (resultCode == RESULT_OK && requestCode == 8787) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Audio is stopped only when the adapter and its renderer exist and playback is active,
		// and this happens before super.onDestroy.
		if (adapter != null && adapter.getContentRenderer() != null) {
			if (adapter.getContentRenderer().isPlaying()) {
				adapter.getContentRenderer().stopAudio();
			}
		}
		super.onDestroy();
	}

	private void bindAdapter() {
		// The adapter is built once and reused if bindAdapter runs again.
		if (adapter == null) {
			adapter = new QuestionDetailAdapter(question, this);
		}
		listView.setAdapter(adapter);
	}

}

/*
 * Submit handler for the ask form. It detaches itself from the submit button, reads the trimmed
 * title and content, and then publishes the question when the network is available or saves it
 * locally when it is not.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.text.TextUtils;
import android.view.View;

import com.obdera.chinaacc.pad.R;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.widget.ToastUtil;

class AskSubmitClickListener implements View.OnClickListener {
	final FaqAskActivity activity;

	AskSubmitClickListener(FaqAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Removing the listener blocks repeated taps while a submit is under way. The empty-field
		// branches put it back with setOnClickListener(this).
		activity.submitButton.setOnClickListener(null);
		activity.hideKeyboard(v.getWindowToken());
		String content = activity.contentView.getText().toString().trim();
		String title = activity.titleView.getText().toString().trim();
		if (NetworkUtil.isNetworkAvailable(activity.activityContext)) {
			if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
				// isDoubleClick is a second guard against rapid taps; when it returns true,
				// nothing is submitted.
				if (!FaqAskActivity.isDoubleClick()) {
					activity.fillQuestion(content);
					activity.showProgress("正在发布,请稍等");
					activity.submitQuestion();
				}
			} else {
				ToastUtil.show(activity, R.string.faq_please_input_title_and_content);
				activity.submitButton.setOnClickListener(this);
			}
		} else {
			// When offline, a form with both fields filled is filled into the question and stored
			// with saveQuestion instead of being submitted.
			if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
				activity.fillQuestion(content);
				activity.saveQuestion();
			} else {
				activity.submitButton.setOnClickListener(this);
			}
		}
	}
}

/*
 * Back action for the ask screen. When questionType is 4 and there is typed text, an audio path or
 * an image path, it offers showSaveDialog. Otherwise it makes the background transparent and
 * starts the left-out animation on the layout.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.view.View;

import com.obdera.chinaacc.pad.R;
import com.obdera.frame.util.StringUtil;

class AskButtonClickListener implements View.OnClickListener {
	final FaqNewAskActivity activity;

	AskButtonClickListener(FaqNewAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (FaqNewAskActivity.questionType == 4 && (!StringUtil.isEmpty(activity.contentEdit.getText().toString().trim()) || !StringUtil.isEmpty(activity.getAudioPath()) || !StringUtil.isEmpty(activity.getImagePath()))) {
			activity.showSaveDialog();
		} else {
			activity.faqView.setBackgroundResource(R.color.trans);
			activity.layoutView.setAnimation(activity.leftOutAnimation);
			activity.leftOutAnimation.startNow();
		}
	}

}

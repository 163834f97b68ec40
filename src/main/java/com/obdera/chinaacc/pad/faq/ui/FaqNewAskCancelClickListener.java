/*
 * Cancel button of the save-edit dialog. It closes the dialog and calls dialogCallback.onCancel,
 * then clears the FAQ background and slides the layout out with the left-out animation.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.view.View;

import com.obdera.chinaacc.pad.R;

/**
 * 新增答疑-保存编辑取消
 */
class FaqNewAskCancelClickListener implements View.OnClickListener {

	final FaqNewAskActivity activity;

	FaqNewAskCancelClickListener(FaqNewAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveDialog.cancel();
		activity.dialogCallback.onCancel();
		activity.faqView.setBackgroundResource(R.color.trans);
		activity.layoutView.setAnimation(activity.leftOutAnimation);
		activity.leftOutAnimation.startNow();
	}

}

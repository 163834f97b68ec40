/*
 * Confirm button of the save-edit dialog. It closes the dialog and calls dialogCallback.onConfirm,
 * then clears the FAQ background and slides the layout out with the left-out animation.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.view.View;

import com.obdera.chinaacc.pad.R;

/**
 * 新增答疑-保存编辑确定
 */
class FaqNewAskConfirmClickListener implements View.OnClickListener {

	final FaqNewAskActivity activity;

	FaqNewAskConfirmClickListener(FaqNewAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveDialog.cancel();
		activity.dialogCallback.onConfirm();
		activity.faqView.setBackgroundResource(R.color.trans);
		activity.layoutView.setAnimation(activity.leftOutAnimation);
		activity.leftOutAnimation.startNow();
	}

}

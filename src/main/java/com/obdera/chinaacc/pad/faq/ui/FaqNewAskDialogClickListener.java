/*
 * Click handler for the delete-image dialog. The "is" button removes the attached image, the "no"
 * button only closes the dialog, and clicks from any other view are ignored.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.view.View;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;
import com.obdera.chinaacc.pad.faq.view.CustomAlertDialog;

/**
 * 新增答疑-删除图片对话框
 */
class FaqNewAskDialogClickListener implements View.OnClickListener {

	final FaqNewAskActivity activity;
	final CustomAlertDialog dialog;
	final FaqQuestion question;

	FaqNewAskDialogClickListener(FaqNewAskActivity activity, CustomAlertDialog dialog, FaqQuestion question) {
		this.activity = activity;
		this.dialog = dialog;
		this.question = question;
	}

	@Override
	public void onClick(View v) {
		// Deleting clears the preview layout and drawable, the hasImage flag, the question's
		// imagePath and lastUpdate, and the activity's own image path, so none of them still
		// refers to the removed image.
		if (v.getId() == R.id.is) {
			dialog.cancel();
			activity.displayLayout.setVisibility(View.GONE);
			activity.displayImage.setBackgroundDrawable(null);
			activity.hasImage = false;
			question.setLastUpdate(null);
			question.setImagePath(null);
			activity.setImagePath(null);
		} else if (v.getId() == R.id.no) {
			dialog.cancel();
		}
	}

}

/*
 * Reacts to the two states of a RecordToggleButton. Start opens the photo dialog and stop opens
 * the image dialog, but only when StorageUtil reports an SD card; otherwise either state shows a
 * toast.
 */
package com.obdera.chinaacc.pad.faq.ui;

import com.obdera.chinaacc.pad.faq.api.RecordToggleButton;
import com.obdera.frame.util.StorageUtil;
import com.obdera.frame.widget.ToastUtil;

class AskPermissionCallback implements RecordToggleButton.ToggleListener {
	final FaqAskActivity activity;

	AskPermissionCallback(FaqAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void start() {
		if (StorageUtil.hasSdCard()) {
			activity.showPhotoDialog();
		} else {
			ToastUtil.show(activity.activityContext, "");
		}
	}

	@Override
	public void stop() {
		if (StorageUtil.hasSdCard()) {
			activity.showImageDialog();
		} else {
			ToastUtil.show(activity.activityContext, "");
		}
	}
}

/*
 * OK button handler: finishes with RESULT_CANCELED when no import is running, and shows the cancel
 * dialog while one is.
 */
package com.obdera.chinaacc.pad.download.activate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** 退出按钮，点击事件监听 */
class ExitButtonListener implements View.OnClickListener {

	final ActivationActivity activity;

	ExitButtonListener(ActivationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.importing) {
			activity.showCancelDialog();
		} else {
			Intent intent = new Intent();
			// The result code is RESULT_CANCELED however many files were imported.
			activity.setResult(Activity.RESULT_CANCELED, intent);
			activity.finish();
		}
	}
}

/*
 * Positive button of the cancel-import dialog: stops the import chain and closes the activity with
 * RESULT_CANCELED.
 */
package com.obdera.chinaacc.pad.download.activate;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/** 取消导入弹窗的确定事件监听，停止导入并退出 */
class ContinueDialogListener implements DialogInterface.OnClickListener {

	final ActivationActivity activity;

	ContinueDialogListener(ActivationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		activity.importDialog.dismiss();
		// Set before finish so that any later importNext call returns immediately; a running
		// ImportTask thread is not stopped.
		activity.cancelled = true;
		Intent intent = new Intent();
		activity.setResult(Activity.RESULT_CANCELED, intent);
		activity.finish();
	}
}

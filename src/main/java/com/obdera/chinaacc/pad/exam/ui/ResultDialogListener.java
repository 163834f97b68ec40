/*
 * Confirm button of the result dialog. It shows a progress dialog, stores it on the controller,
 * starts the controller's sync task and then cancels the dialog that was clicked.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.content.DialogInterface;

import com.obdera.chinaacc.pad.R;
import com.obdera.frame.widget.DialogUtil;

class ResultDialogListener implements DialogInterface.OnClickListener {
    final ExamController controller;
    ResultDialogListener(ExamController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.progressDialog = DialogUtil.createProgressDialog(controller.activity,
                controller.activity.getString(R.string.exam_result_loading));
        controller.progressDialog.show();
        // The progress dialog is stored on the controller before the task starts, so the
        // controller can reach it while syncing.
        controller.startSyncTask();
        dialog.cancel();
    }
}

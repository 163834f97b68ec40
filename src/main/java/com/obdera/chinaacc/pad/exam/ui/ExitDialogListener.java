/*
 * Positive button of the "exit the exam system?" dialog: any click on it finishes the mock-exam
 * activity.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

    final ExamWebActivity activity;

    ExitDialogListener(ExamWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}

/*
 * Confirming exit saves the controller's state, cancels the dialog and then finishes the activity,
 * so the save runs before the screen closes.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.content.DialogInterface;

class ExamExitConfirmListener
  implements DialogInterface.OnClickListener
{
  final ExamActivity activity;

  ExamExitConfirmListener(ExamActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.controller.saveState();
    dialog.cancel();
    this.activity.finish();
  }
}

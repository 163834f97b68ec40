/*
 * Cancels the dialog it is attached to, whichever button was pressed, and does nothing else.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.content.DialogInterface;

class ExamDialogCancelListener
  implements DialogInterface.OnClickListener
{
  final ExamActivity activity;

  ExamDialogCancelListener(ExamActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}

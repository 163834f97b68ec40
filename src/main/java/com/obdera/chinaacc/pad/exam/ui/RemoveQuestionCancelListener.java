/*
 * Cancels its dialog on click and changes no controller state.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.content.DialogInterface;

class RemoveQuestionCancelListener
  implements DialogInterface.OnClickListener
{
  final ExamController host;

  RemoveQuestionCancelListener(ExamController host)
  {
    this.host = host;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}

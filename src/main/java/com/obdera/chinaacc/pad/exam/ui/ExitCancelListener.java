/*
 * Dialog button listener that only cancels its dialog and leaves the controller as it is.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.content.DialogInterface;

class ExitCancelListener
  implements DialogInterface.OnClickListener
{
  final ExamController host;

  ExitCancelListener(ExamController host)
  {
    this.host = host;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}

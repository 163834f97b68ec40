/*
 * Cancels its dialog when the button is pressed and changes no exam state.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.content.DialogInterface;

class NoticeCancelListener
  implements DialogInterface.OnClickListener
{
  final ExamController host;

  NoticeCancelListener(ExamController host)
  {
    this.host = host;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}

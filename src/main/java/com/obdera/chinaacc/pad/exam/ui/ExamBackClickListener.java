/*
 * The back click finishes the activity only in mode 1. In any other mode it shows the stop dialog
 * and the screen stays open.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.view.View;

class ExamBackClickListener
  implements View.OnClickListener
{
  final ExamActivity activity;

  ExamBackClickListener(ExamActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    if (this.activity.mode != 1)
    {
      this.activity.showStopDialog();
      return;
    }
    this.activity.finish();
  }
}

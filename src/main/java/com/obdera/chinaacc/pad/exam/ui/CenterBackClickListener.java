/*
 * Closes the center paper screen on click: the activity finishes, then the exit runs with no enter
 * animation and the left-out animation.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.view.View;

import com.obdera.chinaacc.pad.R;

class CenterBackClickListener
  implements View.OnClickListener
{
  final CenterPaperActivity activity;

  CenterBackClickListener(CenterPaperActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.finish();
    this.activity.overridePendingTransition(0, R.anim.activity_left_out);
  }
}

/*
 * Each run adds a second to the elapsed time, shows it as a clock, and reposts itself a second
 * later.
 */
package com.obdera.chinaacc.pad.exam.ui;

class ExamTimerTask
  implements Runnable
{
  final ExamController host;

  ExamTimerTask(ExamController host)
  {
    this.host = host;
  }

  @Override
  public void run()
  {
    this.host.elapsedSeconds++;
    this.host.useTimeText.setText(ExamActivity.formatClock(this.host.elapsedSeconds));
    this.host.timerHandler.postDelayed(this, 1000L);
  }
}

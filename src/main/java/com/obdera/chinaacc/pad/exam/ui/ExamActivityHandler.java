/*
 * Codes 8 and 9 both start the controller's preload task on this handler's thread, and other codes
 * are ignored. The question fetch error listener sends 9.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.os.Handler;
import android.os.Message;

class ExamActivityHandler extends Handler
{
  final ExamActivity activity;

  ExamActivityHandler(ExamActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 8:
      this.activity.controller.startPreloadTask();
      break;
    case 9:
      this.activity.controller.startPreloadTask();
      break;
    default:
      break;
    }
  }
}

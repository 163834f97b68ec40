/*
 * Every message, whatever its code, clicks the host's next-question button through performClick on
 * this handler's thread.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.os.Handler;
import android.os.Message;

class ClickTriggerHandler extends Handler
{
  final ExamController host;

  ClickTriggerHandler(ExamController host)
  {
    super();
    this.host = host;
  }

  @Override
  public void handleMessage(Message message)
  {
    this.host.nextQuestionButton.performClick();
  }
}

/*
 * Handler on the creating thread's looper that keeps a reference to the exam controller.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.os.Handler;

class ExamEmptyHandler extends Handler
{
  final ExamController host;

  ExamEmptyHandler(ExamController host)
  {
    super();
    this.host = host;
  }
}

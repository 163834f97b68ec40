/*
 * Confirming marks the current question's error record resolved, with flag 1 for the session user.
 * It then shows a long toast and cancels the dialog. It acts on whichever question is current at
 * click time.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.content.DialogInterface;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.frame.widget.ToastUtil;

class RemoveErrorQuestionListener
  implements DialogInterface.OnClickListener
{
  final ExamController host;

  RemoveErrorQuestionListener(ExamController host)
  {
    this.host = host;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.host.storage.updateErrorResolved(1, this.host.currentQuestionId, UserSession.getUserId());
    ToastUtil.showLongToast(this.host.activity, R.string.exam_error_question_removed);
    dialog.cancel();
  }
}

/*
 * Confirming submit with no choice entries and no text answers only shows a warning toast.
 * Otherwise it opens the controller's progress dialog and starts its sync task, and the dialog is
 * cancelled either way. The test counts map entries, so an entry whose option list was emptied
 * still allows a submit.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.content.DialogInterface;

import com.obdera.chinaacc.pad.R;
import com.obdera.frame.widget.DialogUtil;
import com.obdera.frame.widget.ToastUtil;

class SubmitConfirmListener
  implements DialogInterface.OnClickListener
{
  final ExamController host;

  SubmitConfirmListener(ExamController host)
  {
    this.host = host;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    if ((this.host.selectedOptions.size() <= 0) && (this.host.fillAnswers.size() <= 0))
    {
      ToastUtil.showLongToast(this.host.activity, R.string.exam_warn_do_and_submit);
    }
    else
    {
      this.host.progressDialog = DialogUtil.createProgressDialog(this.host.activity, this.host.activity.getString(R.string.exam_result_loading));
      this.host.progressDialog.show();
      this.host.startSyncTask();
    }
    dialog.cancel();
  }
}

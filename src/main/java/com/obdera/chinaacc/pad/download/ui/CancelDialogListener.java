/*
 * Dialog button handler that closes its dialog through cancel(), whichever button was pressed, and
 * does not touch the list activity it holds.
 */
package com.obdera.chinaacc.pad.download.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

  final DownLoadListActivity activity;

  CancelDialogListener(DownLoadListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}

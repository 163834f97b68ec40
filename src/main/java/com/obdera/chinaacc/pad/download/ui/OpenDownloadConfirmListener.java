/*
 * Dialog button handler that cancels the dialog first and then starts OpenDownloadActivity from
 * the list activity's context, one screen per tap.
 */
package com.obdera.chinaacc.pad.download.ui;

import android.content.DialogInterface;
import android.content.Intent;

class OpenDownloadConfirmListener implements DialogInterface.OnClickListener {

  final DownLoadListActivity activity;

  OpenDownloadConfirmListener(DownLoadListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
    Intent intent = new Intent(activity.context, OpenDownloadActivity.class);
    activity.startActivity(intent);
  }
}

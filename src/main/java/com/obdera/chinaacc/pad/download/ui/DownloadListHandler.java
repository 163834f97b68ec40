/*
 * Handler for the list activity: message 100 clears the current selection, and message 8 reloads
 * the video list and shows it only when loadVideoList returns true. Other codes go straight to the
 * base handler.
 */
package com.obdera.chinaacc.pad.download.ui;

import android.os.Handler;
import android.os.Message;

 class DownloadListHandler extends Handler {

  final DownLoadListActivity activity;

  DownloadListHandler(DownLoadListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 100:
        activity.clearSelection();
        break;
      case 8:
        if (activity.loadVideoList()) {
          activity.showVideoList();
        }
        break;
    }
    super.handleMessage(msg);
  }
}

/*
 * Worker thread that walks the list activity's videoList, gives each VideoItem a fresh
 * DownloadIndex, and stops each selected item whose download status is above 1 while the
 * downloader still lists it. After the loop it posts message 100 to the activity's handler and
 * cancels the progress dialog.
 */
package com.obdera.chinaacc.pad.download.ui;

import android.app.ProgressDialog;

import com.obdera.chinaacc.pad.course.entity.VideoItem;
import com.obdera.download.down.DownloadIndex;

 class DownloadCheckThread extends Thread {
  final ProgressDialog dialog;
  final DownLoadListActivity activity;

  DownloadCheckThread(DownLoadListActivity activity, ProgressDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void run() {
    for (Object object : activity.videoList) {
      if (object != null && object instanceof VideoItem) {
        VideoItem video = (VideoItem) object;
        DownloadIndex temp = new DownloadIndex(video.getCwareId(), video.getVideoId());
        video.setDownloadIndex(temp);
        if (video.isSelected() && video.getDownloadStatus() > 1) {
          // contains() finds the running entry only if DownloadIndex equality compares cware id
          // and video id.
          if (activity.downloader.getDownloadList().contains(temp)) {
            activity.downloader.stopDownload(video);
          }
        }
      }
    }
    // The selection is cleared through the handler, so that work runs on the handler's thread
    // rather than on this worker thread.
    activity.handler.sendEmptyMessage(100);
    dialog.cancel();
  }
}

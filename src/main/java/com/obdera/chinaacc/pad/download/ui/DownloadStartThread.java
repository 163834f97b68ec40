/*
 * Worker thread that starts or resumes downloads for each selected VideoItem in videoList that the
 * downloader is not already handling. Status 0 starts a new download at the storage type chosen by
 * DownloadPathUtil, status 4 resumes one, and any other status is skipped. After the loop it posts
 * message 100, cancels the progress dialog and clears batchDownloading.
 */
package com.obdera.chinaacc.pad.download.ui;

import android.app.ProgressDialog;

import com.obdera.chinaacc.pad.course.entity.VideoItem;
import com.obdera.classroom.cwarepackage.download.DownloadPathUtil;
import com.obdera.download.down.DownloadIndex;

 class DownloadStartThread extends Thread {

  final ProgressDialog dialog;
  final DownLoadListActivity activity;
  final String url;

  DownloadStartThread(DownLoadListActivity activity, String url, ProgressDialog dialog) {
    this.activity = activity;
    this.url = url;
    this.dialog = dialog;
  }

  public void run() {
    for (Object object : activity.videoList) {
      if (object != null && object instanceof VideoItem) {
        VideoItem video = (VideoItem) object;
        DownloadIndex temp = new DownloadIndex(video.getCwareId(), video.getVideoId());
        if (video.isSelected()) {
          int isUseSD = DownloadPathUtil.getStorageType(video);
          // The DownloadIndex is attached to the video only on this path, where the item is about
          // to be started or resumed.
          if (!activity.downloader.getDownloadList().contains(temp)) {
            video.setDownloadIndex(temp);
            if (video.getDownloadStatus() == 0) {
              activity.startDownload(video, url, isUseSD);
            } else if (video.getDownloadStatus() == 4) {
              activity.resumeDownload(video, url);
            }
          }
        }
      }
    }
    activity.handler.sendEmptyMessage(100);
    dialog.cancel();
    // batchDownloading is cleared last, once every item has been handed to the downloader.
    activity.batchDownloading = false;
  }
}

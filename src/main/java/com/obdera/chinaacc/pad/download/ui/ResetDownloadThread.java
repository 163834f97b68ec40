/*
 * Worker thread that resets each selected VideoItem in videoList: it stops a running download, and
 * for status 1 or 4 it also deletes the download record, the study records and the downloader's
 * entry. Every selected item then has its sizes, progress and path cleared and is deselected.
 * After the loop, selectedCount is set to 0, message 100 is posted, the dialog is cancelled and
 * deleting is cleared.
 */
package com.obdera.chinaacc.pad.download.ui;

import android.app.ProgressDialog;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.entity.VideoItem;
import com.obdera.chinaacc.pad.course.videodb.DownloadDao;
import com.obdera.download.down.DownloadIndex;
import com.obdera.tracking.StudyTracker;

 class ResetDownloadThread extends Thread {

  final ProgressDialog dialog;
  final DownLoadListActivity activity;

  ResetDownloadThread(DownLoadListActivity activity, ProgressDialog dialog) {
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
        if (video.isSelected()) {
          if (activity.downloader.getDownloadList().contains(temp)) {
            activity.downloader.stopDownload(video);
          }
          if (video.getDownloadStatus() == 1 || video.getDownloadStatus() == 4) {
            DownloadDao.deleteDownload(activity.cwareId, video.getVideoId());
            // An exception while deleting study records is ignored, so the downloader entry is
            // still removed and the rest of the batch still runs.
            try {
              StudyTracker.deleteRecords(UserSession.getUserId(), activity.cwareId, video.getVideoId());
            } catch (Exception e) {

            }
            activity.downloader.removeDownload(video);
          }
          // These fields are cleared for every selected item, even when its status was neither 1
          // nor 4.
          video.setDownloadedSize(0);
          video.setProgress(0);
          video.setFileSize(0);
          video.setDownloadPath("");
          video.setSelected(false);
        }
      }
    }
    // Zero matches the list here because every selected item was deselected in the loop.
    activity.selectedCount = 0;
    activity.handler.sendEmptyMessage(100);
    dialog.cancel();
    activity.deleting = false;
  }
}

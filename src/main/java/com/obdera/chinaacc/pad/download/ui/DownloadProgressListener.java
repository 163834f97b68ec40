/*
 * Keeps the list activity's selectedCount in step with checkbox changes. Each callback adds one
 * when the video is now selected and subtracts one otherwise, then refreshes the action buttons.
 */
package com.obdera.chinaacc.pad.download.ui;

import com.obdera.chinaacc.pad.course.entity.VideoItem;
import com.obdera.chinaacc.pad.download.adapter.DownloadAdapter.DownloadStateListener;

 class DownloadProgressListener implements DownloadStateListener {

  final DownLoadListActivity activity;

  DownloadProgressListener(DownLoadListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onStateChanged(VideoItem video) {
    if (video.isSelected()) {
      activity.selectedCount++;
    } else {
      activity.selectedCount--;
    }
    activity.refreshButtons();
  }
}

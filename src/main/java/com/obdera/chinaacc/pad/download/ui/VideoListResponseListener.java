/*
 * Handles the video list reply delivered as a HashMap. A null reply falls back to the locally
 * stored list. A reply with videos and a non-empty cwareId marks the cache entry for the
 * COURSE_MYVIDEO_INTERFACE property, user id and cwId as updated, then saves the reply through
 * VideoSaveTask. A reply without videos does nothing.
 */
package com.obdera.chinaacc.pad.download.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.download.VideoSaveTask;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.cache.CacheUpdater;
import com.obdera.frame.util.StringUtil;

import java.util.HashMap;

 class VideoListResponseListener implements Response.Listener<HashMap> {

  final DownLoadListActivity activity;

  VideoListResponseListener(DownLoadListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(HashMap response) {
    if (response == null) {
      if (activity.loadVideoList()) {
        activity.showVideoList();
      }
      return;
    }
    if (response.get("videos") != null) {
      if (StringUtil.isNotNull(activity.cwareId)) {
        String lastCwId = activity.cwareId;
        CacheUpdater.markUpdated(ConfigManager.getInstance().getProperties().getProperty("COURSE_MYVIDEO_INTERFACE")
            + UserSession.getUserId() + activity.cwId);
        // The save runs on its own thread, so this callback returns at once. The task gets the
        // activity, its handler, the reply and a separate copy of cwareId.
        Thread videoSave =
            new Thread(new VideoSaveTask(activity, activity.handler, response,
                new String(lastCwId)));
        videoSave.start();
      }
    }
  }
}

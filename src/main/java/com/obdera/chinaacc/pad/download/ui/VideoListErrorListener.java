/*
 * When the video list request fails, the error is logged and the locally stored list is loaded in
 * its place; the list is shown only if loadVideoList returns true.
 */
package com.obdera.chinaacc.pad.download.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.DebugMode;

 class VideoListErrorListener implements Response.ErrorListener {

  final DownLoadListActivity activity;

  VideoListErrorListener(DownLoadListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError arg0) {
    DebugMode.log(activity.tag, arg0.toString());
    if (activity.loadVideoList()) {
      activity.showVideoList();
    }
  }
}

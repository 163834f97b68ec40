/*
 * Parses a Volley string response as JSON and, when its code is 1, copies the downLoad and
 * distanceDay values into the list activity's purchaseState and daysLeft.
 */
package com.obdera.chinaacc.pad.download.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.videodb.DownloadDao;

import org.json.JSONObject;

 class ConfigResponseListener implements Response.Listener<String> {

  final DownLoadListActivity activity;

  ConfigResponseListener(DownLoadListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(String response) {
    try {
      // A body that isn't valid JSON throws here and goes to the catch, so neither field changes.
      JSONObject object = new JSONObject(response);
      if (object.optInt("code") == 1) {
        activity.purchaseState = object.optInt("downLoad");
        activity.daysLeft = object.optInt("distanceDay");
        // Only the value 1 is written through DownloadDao for the current subject and user; optInt
        // gives 0 for a missing key, and that is kept in memory only.
        if (activity.purchaseState == 1) {
          DownloadDao.setDownloadOpen(UserSession.getSubjectId(), UserSession.getUserId(),
              activity.purchaseState);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}

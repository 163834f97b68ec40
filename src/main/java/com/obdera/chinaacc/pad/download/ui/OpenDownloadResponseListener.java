/*
 * Handles the OpenDownloadActivity reply. On code 1 it records the value 1 for the current subject
 * and user through DownloadDao, shows the server's msg and closes the screen; any other code only
 * shows msg.
 */
package com.obdera.chinaacc.pad.download.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.videodb.DownloadDao;
import com.obdera.frame.widget.ToastUtil;

import org.json.JSONObject;

class OpenDownloadResponseListener implements Response.Listener<String> {

  final OpenDownloadActivity activity;

  OpenDownloadResponseListener(OpenDownloadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(String response) {
    try {
      JSONObject object = new JSONObject(response);
      int code = object.optInt("code");
      String msg = object.optString("msg");
      if (code == 1) {
        DownloadDao.setDownloadOpen(UserSession.getSubjectId(), UserSession.getUserId(), 1);
        ToastUtil.show(activity.context, msg);
        activity.finish();
      } else {
        ToastUtil.show(activity.context, msg);
      }
    } catch (Exception e) {
      // A body that isn't valid JSON gets the same fixed failure toast as a network error.
      e.printStackTrace();
      ToastUtil.show(activity.context, "请求失败请稍后重试");
    }
  }

}

/*
 * Volley error callback for the OpenDownloadActivity request. It shows a fixed failure toast and
 * leaves the screen open, so the user can send again.
 */
package com.obdera.chinaacc.pad.download.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.widget.ToastUtil;

class OpenDownloadErrorListener implements Response.ErrorListener {

  final OpenDownloadActivity activity;

  OpenDownloadErrorListener(OpenDownloadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError arg0) {
    ToastUtil.show(activity.context, "请求失败请稍后重试");
  }
}

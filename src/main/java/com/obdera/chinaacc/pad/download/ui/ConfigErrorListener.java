/*
 * Volley error callback whose body is empty, so a failed request changes no state on the list
 * activity.
 */
package com.obdera.chinaacc.pad.download.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

 class ConfigErrorListener implements Response.ErrorListener {

  final DownLoadListActivity activity;

  ConfigErrorListener(DownLoadListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError error) {

  }
}

package com.obdera.chinaacc.pad.shopping.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.DebugMode;

/**
 * Errors are logged and the progress dialog is closed. No toast is shown.
 */
class ElectiveErrorListener implements Response.ErrorListener {
    final ElectiveCenterActivity activity;

    ElectiveErrorListener(ElectiveCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DebugMode.info("ElectiveCenterActivity", error.toString());
        activity.hideProgress();
    }
}

package com.obdera.chinaacc.pad.shopping.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.DebugMode;

/**
 * Errors are only logged. No toast is shown and progress is not hidden.
 */
class ElectiveErrorListener implements Response.ErrorListener {
    final ElectiveCenterActivity activity;

    ElectiveErrorListener(ElectiveCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DebugMode.info("ElectiveCenterActivity", error.toString());
    }
}

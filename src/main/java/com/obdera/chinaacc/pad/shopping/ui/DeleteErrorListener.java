/*
 * Handles a failed delete request from the selected-courses screen by dismissing the progress
 * indicator and showing the delete-failure toast.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.pad.R;
import com.obdera.frame.widget.ToastUtil;

class DeleteErrorListener implements Response.ErrorListener {
    final HasSelectedActivity activity;

    DeleteErrorListener(HasSelectedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        // The progress indicator is hidden first so it does not stay on screen after the failure.
        activity.hideProgress();
        ToastUtil.show(activity, R.string.shopping_delete_courses_fail);
    }
}

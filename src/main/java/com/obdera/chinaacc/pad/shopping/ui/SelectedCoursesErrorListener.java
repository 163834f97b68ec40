/*
 * Handles a failed request for the selected-courses list: the error is logged under the task name,
 * the progress indicator is dismissed, and a generic load-failure toast is shown.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.pad.R;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.widget.ToastUtil;

class SelectedCoursesErrorListener implements Response.ErrorListener {
    final HasSelectedActivity activity;

    SelectedCoursesErrorListener(HasSelectedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DebugMode.info("startGetSelectedCoursesTask", error.toString());
        activity.hideProgress();
        ToastUtil.show(activity, R.string.shopping_get_courses_fail);
    }
}

/*
 * Handles the body of the delete-courses request. Only the exact string "true" counts as success:
 * the deleted courses are removed from the activity, and the list is hidden once none remain. Null
 * or any other text shows a failure toast.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.view.View;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.R;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.widget.ToastUtil;

/**
 * 删除选中课程的接口
 */

class DeleteCoursesResponseListener implements Response.Listener<String> {
    private final HasSelectedActivity activity;

    DeleteCoursesResponseListener(HasSelectedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        DebugMode.info("deleteSelectedCourses", response);
        if (response != null && response.equals("true")) {
            // 课程删除成功
            activity.removeDeleted();
            // Progress is hidden on both the success and the failure path.
            activity.hideProgress();
            // 当课程删完时
            if (activity.courses.size() == 0)
                activity.classList.setVisibility(View.GONE);
        } else {
            activity.hideProgress();
            ToastUtil.show(activity, R.string.shopping_delete_courses_fail);
        }
    }
}

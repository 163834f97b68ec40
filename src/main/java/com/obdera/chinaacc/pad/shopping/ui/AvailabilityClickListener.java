/*
 * Guards the delete-selected-courses action on network access: with no network it shows a failure
 * toast and stops; otherwise it asks the activity to delete the selected courses.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.view.View;

import com.obdera.chinaacc.pad.R;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.widget.ToastUtil;

/**
 * 监测删除课程的有效性
 */

class AvailabilityClickListener implements View.OnClickListener {
    private final HasSelectedActivity activity;

    AvailabilityClickListener(HasSelectedActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // 网络状态判断
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtil.show(activity, R.string.shopping_detect_available_false);
            return;
        }
        // 删除选中的课程
        activity.deleteSelected();
    }
}

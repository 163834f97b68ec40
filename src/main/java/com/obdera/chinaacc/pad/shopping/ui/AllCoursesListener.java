/*
 * Handles the "全部课程" button of the order page's course list dialog. It closes the dialog, opens
 * the first tab of the major screen from the order page, and then finishes the order page.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.content.DialogInterface;

import com.obdera.chinaacc.pad.shopping.util.MajorNavigator;

class AllCoursesListener implements DialogInterface.OnClickListener {
    AllCoursesListener(OrderActivity orderActivity) {
        this.orderActivity = orderActivity;
    }

    final OrderActivity orderActivity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // 跳转到全部课程
        MajorNavigator.openMajorFirstTab(orderActivity.activity);
        orderActivity.activity.finish();
    }
}

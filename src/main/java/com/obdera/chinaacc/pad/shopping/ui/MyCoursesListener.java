/*
 * Handles the "我的课程" button of the order page's course list dialog. It closes the dialog, opens
 * the major screen's second tab and then finishes the order page.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.content.DialogInterface;

import com.obdera.chinaacc.pad.shopping.util.MajorNavigator;

class MyCoursesListener implements DialogInterface.OnClickListener {
    MyCoursesListener(OrderActivity orderActivity) {
        this.orderActivity = orderActivity;
    }

    final OrderActivity orderActivity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // 跳转到我的课程
        MajorNavigator.openMajorSecondTab(orderActivity.activity);
        orderActivity.activity.finish();
    }
}

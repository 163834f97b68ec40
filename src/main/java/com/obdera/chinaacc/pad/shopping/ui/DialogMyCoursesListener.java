/*
 * Handles the "我的课程" button of the order page's subject fault dialog. It closes the dialog, opens
 * the second tab of the major screen and finishes the order page.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.content.DialogInterface;

import com.obdera.chinaacc.pad.shopping.util.MajorNavigator;

class DialogMyCoursesListener implements DialogInterface.OnClickListener {
    DialogMyCoursesListener(OrderActivity orderActivity) {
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

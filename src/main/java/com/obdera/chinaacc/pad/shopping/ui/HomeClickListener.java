/*
 * Home image on the order page: it opens the first tab of the major screen, as the "全部课程" dialog
 * button does, and then finishes the order page.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.view.View;

import com.obdera.chinaacc.pad.shopping.util.MajorNavigator;

class HomeClickListener implements View.OnClickListener {
    HomeClickListener(OrderActivity orderActivity) {
        this.orderActivity = orderActivity;
    }

    final OrderActivity orderActivity;

    @Override
    public void onClick(View v) {
        // 跳转到全部课程
        MajorNavigator.openMajorFirstTab(orderActivity.activity);
        orderActivity.activity.finish();
    }
}

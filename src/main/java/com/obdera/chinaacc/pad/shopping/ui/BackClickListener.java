/*
 * Closes the order page when its back label is tapped; OrderActivity attaches it in findPageViews.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.view.View;

/** 返回监听器 */
class BackClickListener implements View.OnClickListener {
    BackClickListener(OrderActivity orderActivity) {
        this.orderActivity = orderActivity;
    }

    final OrderActivity orderActivity;

    @Override
    public void onClick(View arg0) {
        orderActivity.finish();
    }
}

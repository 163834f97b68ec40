/*
 * Submit button on the order page; a tap hands off to OrderActivity.submitOrder, which chooses the
 * payment path.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.view.View;

/** 提交按扭监听器 */
class SubmitClickListener implements View.OnClickListener {
    SubmitClickListener(OrderActivity orderActivity) {
        this.orderActivity = orderActivity;
    }

    final OrderActivity orderActivity;

    @Override
    public void onClick(View v) {
        orderActivity.submitOrder();
    }
}

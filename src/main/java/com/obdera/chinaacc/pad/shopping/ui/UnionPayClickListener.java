/*
 * UnionPay button on the order page: each tap builds a new UnionPayHelper with the order page as
 * callback and starts payment with the user's uid and orderAmount.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.view.View;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.shopping.request.CourseRequestSender;
import com.obdera.pay.UnionPayHelper;

/** 银联支付按扭监听器 */
class UnionPayClickListener implements View.OnClickListener {
    UnionPayClickListener(OrderActivity orderActivity) {
        this.orderActivity = orderActivity;
    }

    final OrderActivity orderActivity;

    @Override
    public void onClick(View v) {
        // Stored in payHelper because OrderActivity.onActivityResult later calls verify on it when
        // the payment screen reports success.
        orderActivity.payHelper = new UnionPayHelper(orderActivity, new CourseRequestSender());
        orderActivity.payHelper.setCallback(orderActivity);
        orderActivity.payHelper.pay(UserSession.getUid(),
                "", orderActivity.orderAmount);
    }
}

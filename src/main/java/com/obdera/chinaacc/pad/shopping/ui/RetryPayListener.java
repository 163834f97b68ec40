package com.obdera.chinaacc.pad.shopping.ui;

import android.content.DialogInterface;

class RetryPayListener implements DialogInterface.OnClickListener {
    RetryPayListener(OrderActivity orderActivity) {
        this.orderActivity = orderActivity;
    }

    final OrderActivity orderActivity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // The dialog is shown when the order has not been loaded, so the order is requested again.
        orderActivity.loadCourseFromIntent();
    }
}

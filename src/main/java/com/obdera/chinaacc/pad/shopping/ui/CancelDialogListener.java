/*
 * Negative button of the order page's retry dialog: it dismisses the dialog and finishes the order
 * page, so a failed order load ends the page.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    CancelDialogListener(OrderActivity orderActivity) {
        this.orderActivity = orderActivity;
    }

    final OrderActivity orderActivity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        orderActivity.activity.finish();
    }
}

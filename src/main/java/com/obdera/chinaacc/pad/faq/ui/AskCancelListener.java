/*
 * Dialog button handler that closes the dialog and then asks the owning FaqAskActivity to pick a
 * photo.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.content.DialogInterface;

class AskCancelListener implements DialogInterface.OnClickListener {

    final FaqAskActivity activity;

     AskCancelListener(FaqAskActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.pickPhoto();
    }
}

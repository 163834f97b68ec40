/*
 * Dialog button handler that closes the dialog and then asks the owning FaqAskActivity to take a
 * photo.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.content.DialogInterface;

class AskExitListener implements DialogInterface.OnClickListener {

    final FaqAskActivity activity;

     AskExitListener(FaqAskActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.takePhoto();
    }
}

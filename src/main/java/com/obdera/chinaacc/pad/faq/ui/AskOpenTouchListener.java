/*
 * Dialog button handler that closes the dialog and opens TouchActivity, passing an empty "from"
 * extra and the image path the current question holds.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.content.DialogInterface;
import android.content.Intent;

class AskOpenTouchListener implements DialogInterface.OnClickListener {

    final FaqAskActivity activity;

    AskOpenTouchListener(FaqAskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent intent = new Intent(activity.context, TouchActivity.class);
        intent.putExtra("from", "");
        intent.putExtra("path", activity.question.getLastUpdate()); // 传递图片路径
        activity.startActivity(intent);
    }
}

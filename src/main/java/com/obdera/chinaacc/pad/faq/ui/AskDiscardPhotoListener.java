/*
 * Dialog button handler that closes the dialog and puts the ask screen's photo toggle back to its
 * plain photo icon, in a non-playing state, before dropping the stored path.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.content.DialogInterface;

import com.obdera.chinaacc.pad.R;

class AskDiscardPhotoListener implements DialogInterface.OnClickListener {

    final FaqAskActivity activity;

    AskDiscardPhotoListener(FaqAskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.recordToggle.setBackgroundResId(R.drawable.faq_photo);
        activity.recordToggle.setPlaying(false);
     // 图片地址丢弃
        activity.question.setLastUpdate(null);
    }
}

/*
 * Draft box button on the FAQ home screen; it opens DraftActivity with no extras and does not
 * finish the home screen.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.content.Intent;
import android.view.View;

/**
 * 答疑首页面 我的草稿箱
 */
class FaqMainDraftClickListener implements View.OnClickListener {

    final FaqMainActivity activity;

    FaqMainDraftClickListener(FaqMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, DraftActivity.class);
        activity.startActivity(intent);
    }

}

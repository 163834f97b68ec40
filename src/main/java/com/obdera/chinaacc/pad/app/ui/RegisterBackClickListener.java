/*
 * Click handler for the registration screen's back control: finishes the activity through its
 * context field, then sets the closing transition to major_anim entering and activity_down_out
 * leaving.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.view.View;

import com.obdera.chinaacc.pad.R;

/**
 * 返回点击事件,关闭当前页面
 */
class RegisterBackClickListener implements View.OnClickListener {

    private final RegisterActivity activity;

    RegisterBackClickListener(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onClick(View v) {
        activity. context.finish();
        activity. overridePendingTransition(R.anim.major_anim, R.anim.activity_down_out);
    }

}

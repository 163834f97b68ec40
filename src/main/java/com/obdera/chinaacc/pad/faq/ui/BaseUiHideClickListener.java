/*
 * Click handler that hides a BaseUiActivity panel: it makes the FAQ view background transparent
 * and plays the activity's left-out animation on the content layout.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.view.View;

import com.obdera.chinaacc.pad.R;

/**
 * 公共的点击隐藏按钮
 */
class BaseUiHideClickListener implements View.OnClickListener {

    final BaseUiActivity activity;

    BaseUiHideClickListener(BaseUiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.faqView.setBackgroundResource(R.color.trans);
        activity.layoutView.setAnimation(activity.leftOutAnimation);
        activity.leftOutAnimation.startNow();
    }

}

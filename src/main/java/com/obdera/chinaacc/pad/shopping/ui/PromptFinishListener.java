/*
 * Closes the prompt page; PromptActivty attaches it to both its close button and the blank area
 * around the content.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.view.View;

/** 关闭按扭监听器 */
class PromptFinishListener implements View.OnClickListener {
    PromptFinishListener(PromptActivty promptActivity) {
        this.promptActivity = promptActivity;
    }

    final PromptActivty promptActivity;

    @Override
    public void onClick(View v) {
        promptActivity.finish();
    }
}

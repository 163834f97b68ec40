/*
 * Close button of the introduce page: a tap finishes shoppingIntroduceActivity and does nothing
 * else.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.view.View;

/** 关闭按扭监听器 */
class IntroduceCloseListener implements View.OnClickListener {
    IntroduceCloseListener(shoppingIntroduceActivity introduceActivity) {
        this.introduceActivity = introduceActivity;
    }

    final shoppingIntroduceActivity introduceActivity;

    @Override
    public void onClick(View v) {
        introduceActivity.finish();
    }
}

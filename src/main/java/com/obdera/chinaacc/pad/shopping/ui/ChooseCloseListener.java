/*
 * Closes the tutoring chooser on a click, then overrides the exit transition so the screen leaves
 * with the down-out animation and no enter animation.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.view.View;

import com.obdera.chinaacc.pad.R;

class ChooseCloseListener implements View.OnClickListener {
    final ChooseTutoringActivty activity;

    ChooseCloseListener(ChooseTutoringActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeActivity();
        activity.overridePendingTransition(0, R.anim.activity_down_out);
    }
}

/*
 * Closes the elective center screen on a click, returning to the screen below it in the back
 * stack.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final ElectiveCenterActivity activity;

    FinishClickListener(ElectiveCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

/*
 * Closes the selected-courses screen on a click, handing result code 460 back to the activity that
 * started it for a result.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.view.View;

class BackResultListener implements View.OnClickListener {

    final HasSelectedActivity activity;

    BackResultListener(HasSelectedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result is set before finish so the caller receives 460 when this screen closes.
        activity.setResult(460);
        activity.finish();
    }
}

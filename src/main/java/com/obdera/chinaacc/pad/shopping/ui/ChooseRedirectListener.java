/*
 * Goes back to the tutoring chooser from the selected-courses screen: it sets result 759, starts
 * the chooser with FLAG_ACTIVITY_CLEAR_TOP so an instance already in the back stack comes forward
 * and the activities above it are cleared, then finishes.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.content.Intent;
import android.view.View;

class ChooseRedirectListener implements View.OnClickListener {
    final HasSelectedActivity activity;

    ChooseRedirectListener(HasSelectedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(759);
        Intent intent = new Intent(activity, ChooseTutoringActivty.class);
        // Without CLEAR_TOP a second chooser would be stacked on top of the existing one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}

/*
 * Sends the user back to the major screen from the navigation bar and closes the current activity.
 */
package com.obdera.chinaacc.pad.app.view.header;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.pad.course.ui.MajorActivity;

class NavBarBackListener implements View.OnClickListener {
    final NavigationBar navBar;
    final Activity activity;

    NavBarBackListener(NavigationBar navBar, Activity activity) {
        this.navBar = navBar;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MajorActivity.class);
        activity.startActivity(intent);
        // Finishing after the start means the current screen is not left on the back stack.
        activity.finish();
    }
}

/*
 * Handles the navigation bar's action button. Logged-out users get the login prompt; logged-in
 * users open the tutoring purchase screen unless the course was already bought.
 */
package com.obdera.chinaacc.pad.app.view.header;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.util.LoginPromptHelper;
import com.obdera.chinaacc.pad.shopping.ui.ChooseTutoringActivty;

class NavBarActionListener implements View.OnClickListener {
    final NavigationBar navBar;
    final Activity activity;
    final boolean isBought;

    NavBarActionListener(NavigationBar navBar, Activity activity,
                         boolean isBought) {
        this.navBar = navBar;
        this.activity = activity;
        this.isBought = isBought;
    }

    @Override
    public void onClick(View v) {
        if (!UserSession.isLogin()) {
            new LoginPromptHelper().show2(activity);
            return;
        }
        // isBought was captured when the bar was built, so a logged-in user who had already bought
        // gets no reaction here.
        if (!isBought) {
            activity.startActivity(new Intent(activity, ChooseTutoringActivty.class));
            // The transition is set on the parent activity, so this expects the activity to be
            // hosted inside one.
            activity.getParent().overridePendingTransition(R.anim.activity_left_in, R.anim.major_anim);
        }
    }
}

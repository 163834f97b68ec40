/*
 * Shows flipper child 2, the feedback page. After resetting the tab backgrounds, it makes the
 * feedback confirm button visible and highlights the feedback tab.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.view.View;

import com.obdera.chinaacc.pad.R;

class SettingSecondTabListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingSecondTabListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewFlipper.setDisplayedChild(2);
        // Resetting first leaves only this tab highlighted.
        activity.resetTabBackgrounds();
        activity.feedbackConfirmButton.setVisibility(View.VISIBLE);
        activity.feedbackButton.setBackgroundResource(R.color.setting_down);
    }
}

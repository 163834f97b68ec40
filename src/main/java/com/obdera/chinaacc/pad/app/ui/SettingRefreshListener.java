package com.obdera.chinaacc.pad.app.ui;

import android.view.View;

/**
 * Delegates every click to SettingActivity.showExitDialog (the logout button of the user area).
 */
class SettingRefreshListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingRefreshListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showExitDialog();
    }

}

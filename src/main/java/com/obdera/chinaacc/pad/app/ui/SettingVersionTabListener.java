/*
 * Shows flipper child 3, the about page, and fills versionText with the app's version name. It
 * then resets the tab backgrounds and highlights aboutButton.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.view.View;

import com.obdera.chinaacc.pad.R;
import com.obdera.frame.util.AppUtil;

class SettingVersionTabListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingVersionTabListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewFlipper.setDisplayedChild(3);
        // The version name is read again each time the tab is opened.
        activity.versionText.setText("版本号：" + AppUtil.getVersionName(activity.context));
        activity.resetTabBackgrounds();
        activity.aboutButton.setBackgroundResource(R.color.setting_down);

    }
}

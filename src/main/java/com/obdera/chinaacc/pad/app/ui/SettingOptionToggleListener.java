/*
 * Mirrors a compound button's checked state into AppSettings.setOptionEnabled: checked stores true
 * and unchecked stores false.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.widget.CompoundButton;

import com.obdera.chinaacc.pad.app.config.AppSettings;

class SettingOptionToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    SettingOptionToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Each change is written at once, and no other state is touched.
        if (isChecked) {
            AppSettings.getInstance().setOptionEnabled(true);
        } else {
            AppSettings.getInstance().setOptionEnabled(false);
        }

    }
}

/*
 * Writes a compound button's checked state directly into AppSettings.setSwitchEnabled, true when
 * checked and false when unchecked, so the saved flag tracks the button.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.widget.CompoundButton;

import com.obdera.chinaacc.pad.app.config.AppSettings;

class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    SettingSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
        	AppSettings.getInstance().setSwitchEnabled(true);
        } else {
        	AppSettings.getInstance().setSwitchEnabled(false);
        }
    }
}

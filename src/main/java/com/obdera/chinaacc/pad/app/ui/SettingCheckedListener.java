/*
 * Copies a switch's checked state into the AppSettings flag for using the system player: checked
 * sets it true, unchecked sets it false.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.widget.CompoundButton;

import com.obdera.chinaacc.pad.app.config.AppSettings;

/**
 * 设置开关切换监听
 */
class SettingCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final SettingActivity activity;

    SettingCheckedListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both branches come to the same thing as passing isChecked straight through.
        if (isChecked) {
            AppSettings.getInstance().setUseSystemPlayer(true);
        } else {
            AppSettings.getInstance().setUseSystemPlayer(false);
        }
    }

}

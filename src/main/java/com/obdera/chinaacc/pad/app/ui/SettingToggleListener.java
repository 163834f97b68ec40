/*
 * Stores the inverse of a compound button's checked state through AppSettings.setToggleEnabled.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.widget.CompoundButton;

import com.obdera.chinaacc.pad.app.config.AppSettings;

class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    SettingToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 选中时关闭，取消选中时开启
        if (isChecked) {
        	// Checked maps to false and unchecked maps to true, so a button drawn from this
        	// setting must show its negation.
        	AppSettings.getInstance().setToggleEnabled(false);
        } else {
        	AppSettings.getInstance().setToggleEnabled(true);
        }
    }

}

/*
 * Copies the checked state of a compound button straight into DownloadSettings.setEnabled. The
 * stored flag follows the button on every change: checked enables downloads and unchecked disables
 * them.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.widget.CompoundButton;

import com.obdera.classroom.cwarepackage.download.DownloadSettings;

/**
 * Download选项被点击时
 */
class SettingDownloadToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    SettingDownloadToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            DownloadSettings.setEnabled(true);

        } else {
            DownloadSettings.setEnabled(false);
        }
    }
}

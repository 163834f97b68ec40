/*
 * On click, asks DebugMode to upload the log with the settings activity as context. No check is
 * made and no feedback is shown here.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.view.View;

import com.obdera.frame.log.DebugMode;

class SettingUploadLogListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingUploadLogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DebugMode.uploadLog(activity.context);
    }
}

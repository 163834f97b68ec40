/*
 * Opens the settings screen from the header's setting view, starting it from the activity captured
 * at construction; the header reference is stored but the click does not read it.
 */
package com.obdera.chinaacc.pad.app.view.header;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.pad.app.ui.SettingActivity;

class HeaderSettingListener implements View.OnClickListener {
    final UserHeaderView header;
    final Activity activity;

    HeaderSettingListener(UserHeaderView header, Activity activity) {
        this.header = header;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.startActivity(new Intent(activity, SettingActivity.class));
    }
}

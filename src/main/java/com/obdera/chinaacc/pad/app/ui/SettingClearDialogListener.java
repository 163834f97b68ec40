/*
 * On click, opens a RegisterDialog whose result goes to ClearDialogResultListener, which reaches
 * the settings activity through this listener's activity field.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.view.View;

import com.obdera.chinaacc.pad.app.dialog.RegisterDialog;

class SettingClearDialogListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingClearDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RegisterDialog clearInfoDialog = new RegisterDialog(activity.context, new ClearDialogResultListener(this));
        clearInfoDialog.show();
    }
}

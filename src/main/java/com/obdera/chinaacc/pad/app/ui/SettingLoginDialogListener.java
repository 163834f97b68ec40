/*
 * On click, opens a LoginDialog over the settings activity and routes its result to
 * LoginDialogResultListener, which updates this activity's user area.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.view.View;

import com.obdera.chinaacc.pad.app.dialog.LoginDialog;

/**
 * 点击用户登录
 */
class SettingLoginDialogListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingLoginDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        LoginDialog loginDialog = new LoginDialog(activity);
        loginDialog.setResultListener(new LoginDialogResultListener(this));
        loginDialog.show();
    }

}

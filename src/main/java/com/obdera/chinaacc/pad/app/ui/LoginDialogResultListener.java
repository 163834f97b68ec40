/*
 * Handles the login dialog result for the settings screen. Code 0 shows a cancel toast. Code 1
 * replaces the login and register buttons with the user name and user buttons, then opens
 * MajorActivity. Other codes are ignored.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obdera.chinaacc.pad.app.db.ClassSequenceStorage;
import com.obdera.chinaacc.pad.app.dialog.DialogItem;
import com.obdera.chinaacc.pad.app.dialog.LoginDialog;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.ui.MajorActivity;

/**
 * 登录对话框点击事件
 */
class LoginDialogResultListener implements LoginDialog.OnResultListener {
    final SettingLoginDialogListener parent;

    LoginDialogResultListener(SettingLoginDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(int resultCode, DialogItem item) {
        switch (resultCode) {
            case 0:
                Toast.makeText(parent.activity.getApplicationContext(), "登录取消", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // Takes the name from UserSession, so this relies on the session being filled
                // before code 1 arrives.
                parent.activity.usernameText.setText(UserSession.getUserName());
                parent.activity.usernameLayout.setVisibility(View.VISIBLE);
                parent.activity.userButtonLayout.setVisibility(View.VISIBLE);
                parent.activity.loginButton.setVisibility(View.GONE);
                parent.activity.registerButton.setVisibility(View.GONE);
                // 直接跳转到majoractivity页面
                boolean isNeedSelect = ClassSequenceStorage.isNeedSelect(UserSession.getUid());
                // EXTRA_INDEX is 1 when ClassSequenceStorage says this uid still needs a
                // selection, and 0 otherwise.
                int choosedIndex = isNeedSelect ? 1 : 0;
                Intent intent = new Intent(parent.activity.context, MajorActivity.class);
                intent.putExtra("EXTRA_INDEX", choosedIndex);
                parent.activity.startActivity(intent);
                break;
        }

    }
}

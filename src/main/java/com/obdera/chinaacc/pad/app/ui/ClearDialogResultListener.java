/*
 * Receives the result of the dialog opened by SettingClearDialogListener and, when the result code
 * is 1, starts MajorActivity from the settings screen; any other result code does nothing.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.content.Intent;

import com.obdera.chinaacc.pad.app.dialog.DialogItem;
import com.obdera.chinaacc.pad.app.dialog.LoginDialog;
import com.obdera.chinaacc.pad.course.ui.MajorActivity;

class ClearDialogResultListener implements LoginDialog.OnResultListener {
    final SettingClearDialogListener parent;

    ClearDialogResultListener(SettingClearDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(int resultCode, DialogItem item) {
        if (resultCode == 1) {
            // The parent listener's SettingActivity supplies both the context for the intent and
            // the startActivity call.
            Intent intent = new Intent(parent.activity.context, MajorActivity.class);
            parent.activity.startActivity(intent);
        }
    }
}

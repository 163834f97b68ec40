/*
 * Closes the registration dialog and, when a callback is set, reports result code 0 with no item,
 * apart from the -1 failure and 1 success codes the dialog sends elsewhere.
 */
package com.obdera.chinaacc.pad.app.dialog;

import android.view.View;

/**
 * 关闭按钮监听器
 */
class CloseClickListener implements View.OnClickListener {

    final RegisterDialog dialog;

    CloseClickListener(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        if (this.dialog.callback != null) {
            this.dialog.callback.onResult(0, null);
        }
    }

}

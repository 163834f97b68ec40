/*
 * Receives the delayed message posted by onLoginSuccess. A what value of 1 dismisses the
 * registration dialog and gives the callback code 1 with the DialogItem carried in obj. Other
 * values are ignored.
 */
package com.obdera.chinaacc.pad.app.dialog;

import android.os.Handler;
import android.os.Message;

/**
 * 处理信息的Handler
 */
class RegisterMessageHandler extends Handler {

    final RegisterDialog dialog;

    RegisterMessageHandler(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // 登录成功发出的消息
            case 1:
                this.dialog.dismiss();
                if (this.dialog.callback != null) {
                    this.dialog.callback.onResult(1, (DialogItem) msg.obj);
                }
                break;
            default:
                break;
        }
    }
}

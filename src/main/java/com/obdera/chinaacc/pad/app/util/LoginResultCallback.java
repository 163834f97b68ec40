/*
 * Result handler for PurchaseHelper.showLoginDialog. Code 0 shows a "login cancelled" toast and
 * code 1 a "login succeeded" toast, while other codes return silently.
 */
package com.obdera.chinaacc.pad.app.util;

import android.widget.Toast;

import com.obdera.chinaacc.pad.app.dialog.DialogItem;
import com.obdera.chinaacc.pad.app.dialog.LoginDialog;

class LoginResultCallback
  implements LoginDialog.OnResultListener
{
  final PurchaseHelper helper;

  LoginResultCallback(PurchaseHelper paramPurchaseHelper)
  {
    this.helper = paramPurchaseHelper;
  }

  @Override
  public void onResult(int paramInt, DialogItem paramDialogItem)
  {
    switch (paramInt)
    {
    default:
      return;
    case 0:
      Toast.makeText(this.helper.activity, "登录取消", 0).show();
      return;
    // Case 1 has no body and leaves the switch, reaching the success toast below. Toast duration 0
    // is LENGTH_SHORT.
    case 1:
    }
    Toast.makeText(this.helper.activity, "登录成功", 0).show();
  }
}

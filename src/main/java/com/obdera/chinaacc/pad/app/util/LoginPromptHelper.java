/*
 * Shows a LoginDialog whose outcome goes to LoginDialogCallback, which opens MajorActivity after a
 * successful login.
 */
package com.obdera.chinaacc.pad.app.util;

import android.content.Context;

import com.obdera.chinaacc.pad.app.dialog.LoginDialog;

public class LoginPromptHelper
{
  public LoginPromptHelper()
  {
  }

  public void show2(Context paramContext)
  {
    LoginDialog localLoginDialog = new LoginDialog(paramContext, new LoginDialogCallback(this, paramContext));
    localLoginDialog.show();
  }
}

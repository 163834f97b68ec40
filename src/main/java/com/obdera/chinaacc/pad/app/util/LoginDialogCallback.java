/*
 * Result handler for the login dialog opened by LoginPromptHelper. On result code 1 it records the
 * user's id and name through LoginUtils, logging any failure instead of throwing, and then starts
 * MajorActivity. Any other result code does nothing.
 */
package com.obdera.chinaacc.pad.app.util;

import android.content.Context;
import android.content.Intent;

import com.obdera.chinaacc.pad.app.db.ClassSequenceStorage;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.dialog.DialogItem;
import com.obdera.chinaacc.pad.app.dialog.LoginDialog;
import com.obdera.chinaacc.pad.app.dialog.LoginUtils;
import com.obdera.chinaacc.pad.course.ui.MajorActivity;
import com.obdera.frame.log.DebugMode;

class LoginDialogCallback
  implements LoginDialog.OnResultListener
{
  final Context context;
  final LoginPromptHelper helper;

  LoginDialogCallback(LoginPromptHelper paramLoginPromptHelper, Context paramContext)
  {
    this.helper = paramLoginPromptHelper;
    this.context = paramContext;
  }

  @Override
  public void onResult(int paramInt, DialogItem paramDialogItem)
  {
    int i = 1;
    if (paramInt == i)
    {
      try
      {
        LoginUtils.collectLoginInfo(paramDialogItem.uid + "", paramDialogItem.userName);
      }
      catch (Exception localException)
      {
        DebugMode.error("LoginDialogHelper", localException.toString());
      }
      Intent localIntent = new Intent(this.context, MajorActivity.class);
      // EXTRA_INDEX is 1 when ClassSequenceStorage has data for the current user and 0 otherwise.
      localIntent.putExtra("EXTRA_INDEX", !ClassSequenceStorage.hasData(UserSession.getUid()) ? 0 : i);
      this.context.startActivity(localIntent);
    }
  }
}

/*
 * Gates paid content. checkPurchase shows the purchase prompt to a logged-in user and a login
 * dialog to anyone else. In the prompt, "not now" cancels the dialog, while "buy now" goes through
 * BuyClickListener back into openElectiveCenter, which starts ElectiveCenterActivity. The activity
 * field is package-private because LoginResultCallback reads it for its toasts.
 */
package com.obdera.chinaacc.pad.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.dialog.LoginDialog;
import com.obdera.chinaacc.pad.app.ui.ModelApplication;
import com.obdera.chinaacc.pad.shopping.ui.ElectiveCenterActivity;
import com.obdera.frame.widget.DialogUtil;

public class PurchaseHelper
{
  Activity activity;
  /**
   * Each button listener is created once per helper and reused by every dialog that helper shows.
   */
  private DialogInterface.OnClickListener buyListener = new BuyClickListener(this);
  private DialogInterface.OnClickListener dismissListener = new DismissClickListener(this);
  private ModelApplication app;
  private DialogInterface.OnClickListener laterListener;

  public PurchaseHelper(Activity paramActivity)
  {
    this.laterListener = new LaterClickListener(this);
    this.activity = paramActivity;
    // The activity's application must be a ModelApplication, or this cast throws
    // ClassCastException.
    this.app = ((ModelApplication)paramActivity.getApplicationContext());
  }

  public void checkPurchase(boolean paramBoolean)
  {
    if (UserSession.isLogin())
    {
      showPurchaseDialog();
      return;
    }
    // A user who is not logged in gets LoginPromptHelper's dialog, which leads to MajorActivity
    // after login rather than back to this prompt.
    new LoginPromptHelper().show2(this.activity);
  }

  public void showLoginDialog(String paramString)
  {
    LoginDialog localLoginDialog = new LoginDialog(this.activity);
    localLoginDialog.setResultListener(new LoginResultCallback(this));
    localLoginDialog.show();
  }

  public void showPurchaseDialog()
  {
    AlertDialog.Builder localBuilder = DialogUtil.createBuilder(this.activity, "提示", "您需要购买课程后才能使用");
    // The positive slot holds "not now" (cancel) and the negative slot holds "buy now" (open the
    // store).
    localBuilder.setPositiveButton("暂不", this.laterListener);
    localBuilder.setNegativeButton("立刻购买", this.buyListener);
    localBuilder.create().show();
  }

  public void showPurchaseReminder()
  {
    // Builds the same dialog, with the same texts and listeners, as showPurchaseDialog.
    AlertDialog.Builder localBuilder = DialogUtil.createBuilder(this.activity, "提示", "您需要购买课程后才能使用");
    localBuilder.setPositiveButton("暂不", this.laterListener);
    localBuilder.setNegativeButton("立刻购买", this.buyListener);
    localBuilder.create().show();
  }

  final void openElectiveCenter()
  {
    Intent localIntent = new Intent(this.activity, ElectiveCenterActivity.class);
    this.activity.startActivity(localIntent);
  }
}

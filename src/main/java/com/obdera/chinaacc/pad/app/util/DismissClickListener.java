/*
 * Dialog button listener that cancels the clicked dialog. Cancelling also runs the dialog's cancel
 * listener, if one is set.
 */
package com.obdera.chinaacc.pad.app.util;

import android.content.DialogInterface;

class DismissClickListener
  implements DialogInterface.OnClickListener
{
  final PurchaseHelper helper;

  DismissClickListener(PurchaseHelper paramPurchaseHelper)
  {
    this.helper = paramPurchaseHelper;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.cancel();
  }
}

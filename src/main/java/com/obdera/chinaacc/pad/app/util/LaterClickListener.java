/*
 * Dialog button listener that only cancels the clicked dialog. PurchaseHelper uses it for the "not
 * now" button.
 */
package com.obdera.chinaacc.pad.app.util;

import android.content.DialogInterface;

class LaterClickListener
  implements DialogInterface.OnClickListener
{
  final PurchaseHelper helper;

  LaterClickListener(PurchaseHelper paramPurchaseHelper)
  {
    this.helper = paramPurchaseHelper;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.cancel();
  }
}

/*
 * Dialog button listener that opens the elective center through the PurchaseHelper it was built
 * with. It serves as the "buy now" button in that helper's dialogs.
 */
package com.obdera.chinaacc.pad.app.util;

import android.content.DialogInterface;

class BuyClickListener
  implements DialogInterface.OnClickListener
{
  final PurchaseHelper helper;

  BuyClickListener(PurchaseHelper paramPurchaseHelper)
  {
    this.helper = paramPurchaseHelper;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.helper.openElectiveCenter();
  }
}

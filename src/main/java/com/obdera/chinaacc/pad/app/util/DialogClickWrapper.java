/*
 * Adapts a DialogHelper.ButtonListener to Android's DialogInterface.OnClickListener, passing the
 * dialog and the button index through unchanged. With a null listener, the click only lets the
 * dialog close as usual.
 */
package com.obdera.chinaacc.pad.app.util;

import android.content.DialogInterface;

final class DialogClickWrapper
  implements DialogInterface.OnClickListener
{
  final DialogHelper.ButtonListener listener;

  DialogClickWrapper(DialogHelper.ButtonListener paramButtonListener)
  {
    this.listener = paramButtonListener;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (this.listener != null)
      this.listener.onClick(paramDialogInterface, paramInt);
  }
}

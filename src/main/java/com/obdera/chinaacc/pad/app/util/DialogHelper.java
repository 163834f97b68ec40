/*
 * Builds and shows simple two-button alert dialogs. showDialog wires the positive button to the
 * caller's ButtonListener through DialogClickWrapper. The negative button gets no listener, so it
 * only closes the dialog. showImportDialog takes its title and both button labels from string
 * resources and passes an empty message.
 */
package com.obdera.chinaacc.pad.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obdera.chinaacc.pad.R;

public class DialogHelper
{
  public static void showDialog(Context paramContext, String paramString1, String paramString2, String paramString3, String paramString4, ButtonListener paramButtonListener)
  {
    new AlertDialog.Builder(paramContext).setTitle(paramString1).setMessage(paramString2).setPositiveButton(paramString3, new DialogClickWrapper(paramButtonListener)).setNegativeButton(paramString4, null).show();
  }

  public static void showImportDialog(Context paramContext, ButtonListener paramButtonListener)
  {
    String str1 = paramContext.getString(R.string.course_import_tip);
    String str2 = paramContext.getString(R.string.course_import_next);
    showDialog(paramContext, str1, "", paramContext.getString(R.string.course_import_now), str2, paramButtonListener);
  }

  public static abstract interface ButtonListener
  {
    public abstract void onClick(DialogInterface paramDialogInterface, int paramInt);
  }
}

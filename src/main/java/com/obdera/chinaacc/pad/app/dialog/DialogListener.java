/*
 * Empty marker type; its only implementation shown is NoOpListener, the dialog's default listener.
 */
package com.obdera.chinaacc.pad.app.dialog;

public interface DialogListener {


}

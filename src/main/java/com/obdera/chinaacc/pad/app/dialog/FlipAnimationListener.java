/*
 * Animates the registration dialog's main view when the dialog is shown, turning it about its
 * vertical axis from -90 to 0 degrees over 500 ms.
 */
package com.obdera.chinaacc.pad.app.dialog;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;

class FlipAnimationListener implements DialogInterface.OnShowListener {

    final RegisterDialog dialog;

    FlipAnimationListener(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onShow(DialogInterface dialog) {
        // At -90 degrees the view is edge-on, so the dialog appears to flip open; RegisterDialog
        // registers this listener only from API 11, where property animation exists.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.dialog.flipView, "rotationY", -90, 0);
        animator.setDuration(500);
        animator.start();
    }

}

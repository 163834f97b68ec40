/*
 * Shows a view and spins it with the tutorail_rotate animation resource, replacing its
 * interpolator with a linear one so the rotation keeps a constant speed.
 */
package com.obdera.chinaacc.pad.faq.api;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.obdera.chinaacc.pad.R;

public class ViewAnimHelper {

    public static void startRotateAnimation(Context context, View targetView) {
        Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.tutorail_rotate);
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnim.setInterpolator(lir);
        // The view is made visible first, so the animation is seen even if the view was hidden.
        targetView.setVisibility(View.VISIBLE);
        targetView.startAnimation(rotateAnim);
    }
}

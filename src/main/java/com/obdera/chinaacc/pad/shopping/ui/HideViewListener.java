/*
 * Dismisses the help image on the elective center screen when clicked; GONE also frees the space
 * it took in the layout.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.view.View;

class HideViewListener implements View.OnClickListener {

    final ElectiveCenterActivity activity;

    HideViewListener(ElectiveCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.helpImageView.setVisibility(View.GONE);
    }
}

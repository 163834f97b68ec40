/*
 * Click listener that closes the PathActivity it holds by calling finish, whatever view was
 * clicked.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.view.View;

class PathFinishListener implements View.OnClickListener {
    final PathActivity activity;

    PathFinishListener(PathActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

/*
 * Handles a tap on the clear icon beside the real-name field. If the icon is showing, it hides the
 * icon, empties the real-name input and hides the activity's shared tip area.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.view.View;

/**
 * 点击清除真实姓名图标
 */
class ClearRealNameClickListener implements View.OnClickListener {

    private final RegisterActivity activity;

    ClearRealNameClickListener(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onClick(View v) {
        // isShown is false when the icon or any ancestor is not visible, so a tap then changes
        // nothing.
        if (activity. realNameImageView.isShown()) {
            activity. realNameImageView.setVisibility(View.INVISIBLE);
            activity. realNameEditText.setText("");
            activity. tipLayout.setVisibility(View.INVISIBLE);
        }
    }
}

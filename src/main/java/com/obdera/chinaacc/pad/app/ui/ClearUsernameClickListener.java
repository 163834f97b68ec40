/*
 * Handles a tap on the clear icon beside the username field. If the icon is showing, it hides the
 * icon, empties the username input and hides the activity's shared tip area.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.view.View;

/**
 * 点击清除用户名图标
 */
class ClearUsernameClickListener implements View.OnClickListener {

    private final RegisterActivity activity;

    ClearUsernameClickListener(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onClick(View v) {
        // isShown is false when the icon or any ancestor is not visible, so a tap then changes
        // nothing.
        if (activity. userNameImageView.isShown()) {
            activity. userNameImageView.setVisibility(View.INVISIBLE);
            activity. userNameEditText.setText("");
            activity. tipLayout.setVisibility(View.INVISIBLE);
        }
    }

}

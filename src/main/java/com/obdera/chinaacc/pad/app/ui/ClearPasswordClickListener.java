/*
 * Handles a tap on the clear icon beside the phone field. If the icon is showing, it hides the
 * icon, empties the phone input and hides the activity's shared tip area.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.view.View;

/**
 * 点击清除手机号图标
 */
class ClearPasswordClickListener implements View.OnClickListener {

    private final RegisterActivity activity;

    ClearPasswordClickListener(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onClick(View v) {
        // isShown is false when the icon or any ancestor is not visible, so a tap then changes
        // nothing.
        if (activity. callPhoneImageView.isShown()) {
            activity. callPhoneImageView.setVisibility(View.INVISIBLE);
            activity. phoneEditText.setText("");
            activity. tipLayout.setVisibility(View.INVISIBLE);
        }
    }

}

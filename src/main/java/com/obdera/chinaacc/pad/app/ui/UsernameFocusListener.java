/*
 * Responds to focus changes on the username field and stores its text in accountName each time. On
 * focus gain it resets the text to black, hides the tip, clears hasPendingCheck and shows the
 * clear icon only when there is text. On focus loss it hides the icon and either starts
 * checkUserExists for a 4 to 20 character name or shows the length tip.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.view.View;

import com.obdera.chinaacc.pad.R;
import com.obdera.frame.log.DebugMode;

/**
 * 帐号输入框焦点变化监听
 */
class UsernameFocusListener implements View.OnFocusChangeListener {

    private final RegisterActivity activity;

    UsernameFocusListener(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Read on every change so checkUserExists always gets the text as it stands when focus is
        // lost.
        activity. accountName = activity. userNameEditText.getText().toString();
        if (hasFocus) {
            DebugMode.info(activity.tag, "hasFocus 获取焦点 " + hasFocus);
            activity.userNameEditText.setTextColor(activity.getResources().getColor(R.color.black));
            // GONE removes the tip from the layout, not just from view.
            activity. tipLayout.setVisibility(View.GONE);
            // Clearing the flag lets the user edit a taken name and submit again; the next focus
            // loss runs a new check.
            activity. hasPendingCheck = false;

            if (activity.accountName != null && activity.accountName.length() > 0) {
                if (!activity.userNameImageView.isShown())
                    activity.userNameImageView.setVisibility(View.VISIBLE);
            } else {
                if (activity.userNameImageView.isShown())
                    activity.userNameImageView.setVisibility(View.INVISIBLE);
            }
        } else {
            DebugMode.info(activity.tag, "hasFocus 失去焦点 " + hasFocus);
            if (activity.userNameImageView.isShown())
                activity.userNameImageView.setVisibility(View.INVISIBLE);
            // Accepts 4 to 20 characters, matching SubmitClickListener: "abc" shows the tip,
            // "abcd" starts the check.
            if (activity.accountName.length() > 3 && activity.accountName.length() <= 20)
                activity.checkUserExists(activity. context, activity.accountName);
            else {
                activity. tipLayout.setVisibility(View.VISIBLE);
                activity. tipText.setText(R.string.register_username_error);
            }
        }
    }

}

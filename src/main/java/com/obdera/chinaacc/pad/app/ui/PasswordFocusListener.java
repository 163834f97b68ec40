/*
 * Keeps the clear icon of the phone field in step with its focus. While the field has focus, the
 * icon is shown only if the field holds text; losing focus always hides it.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.view.View;

/**
 * 手机号输入框焦点监听
 */
class PasswordFocusListener implements View.OnFocusChangeListener {

    private final RegisterActivity activity;

    PasswordFocusListener(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Text is read at the moment focus arrives, so a field refilled while unfocused shows
            // its icon again on the next focus.
            String phone = activity. phoneEditText.getText().toString();
            if (phone != null && phone.length() > 0) {
                // The isShown checks skip setVisibility when the icon is already in the wanted
                // state.
                if (!activity. callPhoneImageView.isShown())
                    activity. callPhoneImageView.setVisibility(View.VISIBLE);
            } else {
                if (activity. callPhoneImageView.isShown())
                    activity. callPhoneImageView.setVisibility(View.INVISIBLE);
            }
        } else {
            // Hiding on blur keeps the icon from clearing a field the user is no longer editing.
            if (activity. callPhoneImageView.isShown())
                activity. callPhoneImageView.setVisibility(View.INVISIBLE);
        }
    }
}

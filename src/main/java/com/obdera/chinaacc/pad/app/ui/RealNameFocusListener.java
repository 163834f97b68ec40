/*
 * Keeps the clear icon of the real-name field in step with its focus. While the field has focus,
 * the icon is shown only if the field holds text; losing focus always hides it.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.view.View;

/**
 * 真实姓名输入框焦点监听
 */
class RealNameFocusListener implements View.OnFocusChangeListener {

    private final RegisterActivity activity;

    RealNameFocusListener(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Text is read at the moment focus arrives, so a name filled in while unfocused shows
            // its icon again on the next focus.
            String realName = activity. realNameEditText.getText().toString();
            if (realName != null && realName.length() > 0) {
                // The isShown checks skip setVisibility when the icon is already in the wanted
                // state.
                if (!activity. realNameImageView.isShown())
                    activity. realNameImageView.setVisibility(View.VISIBLE);
            } else {
                if (activity. realNameImageView.isShown())
                    activity. realNameImageView.setVisibility(View.INVISIBLE);
            }
        } else {
            // Hiding on blur keeps the icon from clearing a field the user is no longer editing.
            if (activity. realNameImageView.isShown())
                activity. realNameImageView.setVisibility(View.INVISIBLE);
        }
    }
}

/*
 * Text watcher for the registration account field that shows the activity's userNameImageView
 * while the text is non-empty and sets it INVISIBLE, so it keeps its space, once the field is
 * emptied.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 帐号输入框内容变化监听，有内容时显示清除图标
 */
class UserNameTextWatcher implements TextWatcher {

    private final RegisterActivity activity;

    UserNameTextWatcher(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reacts after each edit to the final length only; the isShown checks avoid repeat
        // setVisibility calls when the icon is already in the wanted state.
        if (s.length() > 0) {
            if (!activity.userNameImageView.isShown())
                activity.userNameImageView.setVisibility(View.VISIBLE);
        } else {
            if (activity.userNameImageView.isShown())
                activity.userNameImageView.setVisibility(View.INVISIBLE);
        }
    }

}

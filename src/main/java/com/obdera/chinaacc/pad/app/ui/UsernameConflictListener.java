/*
 * Handles the reply of the username-existence check. Only the exact body "-2" acts: it shows a
 * name-taken message, turns the username text red and sets hasPendingCheck so SubmitClickListener
 * refuses to submit. Any other body leaves everything unchanged.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.content.Context;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.R;
import com.obdera.frame.widget.ToastUtil;

/**
 * 用户名有冲突时回调
 */

class UsernameConflictListener implements Response.Listener<String> {

    private final RegisterActivity activity;
    private final Context context;

    UsernameConflictListener(RegisterActivity registerActivity, Context context) {
        activity = registerActivity;
        this.context = context;
    }

    @Override
    public void onResponse(String s) {
        if ("-2".equals(s)) {
            ToastUtil.show(context, R.string.register_error_word);
            activity.userNameEditText.setTextColor(activity.getResources().getColor(R.color.red));
            // Stays true until UsernameFocusListener clears it when the field gains focus.
            activity. hasPendingCheck = true;
        }
    }

}

/*
 * Handles a tap on the header's avatar or name: a logged-out user gets the login prompt, a
 * logged-in user gets the logout confirmation from the owning header. Any exception raised on
 * either path is swallowed.
 */
package com.obdera.chinaacc.pad.app.view.header;

import android.view.View;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.util.LoginPromptHelper;

class HeaderLoginListener implements View.OnClickListener {
    final UserHeaderView header;

    HeaderLoginListener(UserHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        try {
            if (!UserSession.isLogin()) {
                new LoginPromptHelper().show2(header.activity);
            } else {
                header.showLogoutDialog();
            }
        } catch (Exception e) {
        }
    }
}

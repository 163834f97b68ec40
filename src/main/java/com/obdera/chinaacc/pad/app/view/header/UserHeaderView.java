/*
 * Builds the user header panel: inflates it at a quarter of the screen height, wires the setting
 * view to the settings screen and the avatar and name to the login or logout flow. refresh redraws
 * the name and avatar from the session, and showLogoutDialog is the logout step the login listener
 * reaches.
 */
package com.obdera.chinaacc.pad.app.view.header;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.util.ImageLoader;
import com.obdera.chinaacc.pad.app.view.CircleImageView;
import com.obdera.frame.holder.BaseHolder;
import com.obdera.frame.utils.DisplayUtil;

public class UserHeaderView extends BaseHolder<Object, Object> {
    View settingView;
    TextView usernameView;
    CircleImageView avatarView;
    Activity activity;
    /**
     * One listener instance is shared by the avatar and the name, so both behave identically.
     */
    private View.OnClickListener clickListener = new HeaderLoginListener(this);

    public UserHeaderView(Activity activity) {
        super(View.inflate(activity, R.layout.head_layout, null));
        this.activity = activity;
        // -1 is MATCH_PARENT for the width; with a 1600-pixel screen height the header is 400
        // pixels tall.
        rootView.findViewById(R.id.head_root).setLayoutParams(new LinearLayout.LayoutParams(-1,
                DisplayUtil.screenHeight / 4));
        usernameView = (TextView) rootView.findViewById(R.id.tv_username);
        avatarView = (CircleImageView) rootView.findViewById(R.id.user_image);
        settingView = rootView.findViewById(R.id.setting);
        DisplayUtil.setMargins(settingView, 0, 0, 0, 150);
        settingView.setOnClickListener(new HeaderSettingListener(this, activity));

        avatarView.setOnClickListener(clickListener);
        usernameView.setOnClickListener(clickListener);
    }

    /**
     * The constructor does not fill in the name or avatar, so this must be called to show them and
     * again after login state changes.
     */
    public void refresh() {
        if (UserSession.isLogin()) {
            usernameView.setText(UserSession.getUserName());
            ImageLoader.display(activity, avatarView);
        } else {
            avatarView.setImageResource(R.drawable.headsculpture);
            // Logged out, the name view shows "登录", which the shared listener turns into the login
            // prompt.
            usernameView.setText("登录");
        }
    }

    /**
     * Only the positive button does work, through LogoutDialogListener; the negative button has no
     * listener, so it just closes the dialog.
     */
    final void showLogoutDialog() {
        new AlertDialog.Builder(activity).setTitle("提示").setMessage("您的下载课程和学习记录须在登录状态下使用,是否继续退出?")
                .setPositiveButton("继续退出", new LogoutDialogListener(this)).setNegativeButton("取消", null).show();
    }
}

/*
 * Builds the course navigation bar from its layout and labels it from the session: the action
 * button and back button text depend on login and purchase state, and the title joins the major
 * name with a string resource. Each button gets its own listener.
 */
package com.obdera.chinaacc.pad.app.view.header;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.db.ClassSequenceStorage;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.frame.holder.BaseHolder;

public class NavigationBar extends BaseHolder<Object, Object> {

    TextView backView;
    TextView actionView;
    TextView titleView;

    public NavigationBar(Activity activity) {
        super(View.inflate(activity, R.layout.navigation_bar, null));
        bindViews(activity);
    }

    protected void bindViews(Activity activity) {

        // Purchase state is read once here and passed into the action listener, so labels and
        // click behaviour stay fixed until a new bar is built.
        boolean isBought = ClassSequenceStorage.isPurchased(UserSession.getMajorId(), UserSession.getUid());

        backView = (TextView) rootView.findViewById(R.id.titleBarBack);
        actionView = (TextView) rootView.findViewById(R.id.titlebarAction);
        titleView = (TextView) rootView.findViewById(R.id.titlebarText);

        // Logged in and bought gives an empty action label, logged in and not bought gives "购买",
        // and logged out always gives "登录".
        if (UserSession.isLogin()) {
            if (isBought) {
                actionView.setText("");
            } else {
                actionView.setText("购买");
            }
        } else {
            actionView.setText("登录");
        }

        if (isBought) {
            backView.setText("我的课程");
        } else {
            backView.setText("全部课程");
        }

        String major = UserSession.getMajorName();
        // The session can hold the literal text "null" as well as a real null; both become empty
        // so the title is just the resource string.
        if (major == null || major.equalsIgnoreCase("null")) {
            major = "";
        }
        String titleStr = activity.getString(R.string.title_course);
        titleView.setText(major + titleStr);

        actionView.setOnClickListener(new NavBarActionListener(this, activity, isBought));

        backView.setOnClickListener(new NavBarBackListener(this, activity));

    }
}

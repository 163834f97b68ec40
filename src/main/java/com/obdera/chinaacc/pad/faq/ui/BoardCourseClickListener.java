/*
 * Course button handler for the question board: authorized users go to the course list, and others
 * go to the major list unless their free question allowance is used up.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.frame.widget.ToastUtil;

class BoardCourseClickListener implements View.OnClickListener {
    final FaqBoardActivity activity;

     BoardCourseClickListener(FaqBoardActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        if (activity.isUserAuthorized()) {
            Intent intentCourse = new Intent(activity.context, FaqCourseActivity.class);
            activity.startActivity(intentCourse);
        } else {
            // The free count is kept as a string per user id. Only an exact "0" blocks, so null or
            // any other value, such as "2", opens the major list.
            String group = AppSettings.getInstance().getFreeAskTimes(UserSession.getUserId());
            if ("0".equals(group)) {
                ToastUtil.show(activity.context, "您已用完3次免费提问，快来购买课程吧");
            } else {
                Intent intentMajor = new Intent(activity.context, FaqMajorActivity.class);
                activity.startActivity(intentMajor);
            }
        }
    }
}

/*
 * Starts checkout from the selected-courses screen. With a network available, it joins the IDs of
 * every listed course into one comma-separated string and opens the order screen with it. Without
 * a network, or when no IDs result, it shows a toast instead.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.shopping.model.CourseItem;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.widget.ToastUtil;

class PayClickListener implements View.OnClickListener {

    final HasSelectedActivity activity;

    PayClickListener(HasSelectedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtil.show(activity, R.string.shopping_detect_available_false);
        } else {
            String courseIds = "";
            // The first ID starts the string and each later one is prefixed with a comma, so no
            // separator trails: IDs A, B and C give "A,B,C".
            for (int i = 0; i < activity.courses.size(); i++) {
                if (i == 0) {
                    courseIds = ((CourseItem) activity.courses.get(i)).getCourseId();
                } else {
                    courseIds += ","
                            + ((CourseItem) activity.courses.get(i)).getCourseId();
                }
            }
            // An empty course list leaves the string empty, which leads to the empty-cart toast; a
            // list whose only ID is null leaves it null and ends up here too.
            if (courseIds == null || courseIds.length() == 0) {
                ToastUtil.show(activity, R.string.shopping_pay_null_toast);
            } else {
                Intent intent = new Intent(activity, OrderActivity.class);
                intent.putExtra("selectCourse", courseIds);
                activity.startActivity(intent);
            }
        }
    }
}

/*
 * Submits the elective center's current selection. After a network check, it walks every group and
 * collects the IDs of selected courses into the activity's selectedCourses as a comma-separated
 * string, skipping null or empty IDs. An empty selection gives a toast. Otherwise it builds
 * request parameters, shows a progress dialog, and, depending on the configured domain, either
 * asks the activity for tips or hides the progress and opens the selected-courses screen with
 * request code 758.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.shopping.model.CourseGroup;
import com.obdera.chinaacc.pad.shopping.model.CourseItem;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.widget.ToastUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SubmitListener implements View.OnClickListener {

    final ElectiveCenterActivity activity;

    SubmitListener(ElectiveCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtil.show(activity, R.string.shopping_detect_available_false);
        } else {
            // selectedCourses is reset on every click so IDs from an earlier submit are not
            // repeated; DeleteResponseListener later reads this same field.
            activity.selectedCourses = "";
            for (CourseGroup group : activity.activityList) {
                List<CourseItem> courses = group.getCourses();
                for (CourseItem courseItem : courses) {
                    if (courseItem.isSelected()) {
                        if (courseItem.getCourseId() != null && courseItem.getCourseId().length() > 0) {
                            activity.selectedCourses += courseItem.getCourseId() + ",";
                        }
                    }
                }
            }
            // Each ID is appended with a trailing comma, so the last one is trimmed: IDs 11 and 12
            // build "11,12," and become "11,12".
            if (activity.selectedCourses.length() > 0 && activity.selectedCourses.endsWith(",")) {
                activity.selectedCourses = activity.selectedCourses.substring(0, activity.selectedCourses.length() - 1);
            }
            if (activity.selectedCourses == null || activity.selectedCourses.length() == 0) {
                ToastUtil.show(activity, R.string.shopping_selected_null_toast);
            } else {
                Map<String, String> parasDic = new HashMap<String, String>();
                // One timestamp feeds both ptime and the pkey hash, so the two values match.
                String ptime = DateUtil.format(new Date());
                // pkey hashes the joined IDs, the timestamp and a fixed string, concatenated in
                // that order.
                parasDic.put("pkey",
                        HashUtil.hash(activity.selectedCourses + ptime + "YOUR_PKEY_SECRET"));
                parasDic.put("ptime", ptime);
                parasDic.put("platformSource",
                        ConfigManager.getInstance().getProperties().getProperty("platformsource"));
                parasDic.put("courseIDs", activity.selectedCourses);
                activity.showProgress(activity.getString(R.string.shopping_wait_put_dialog_txt));
                // for this domain tips are requested before the selection list opens
                if ("@school.example".equals(ConfigManager.getInstance().getProperties().get("domain"))) {
                    // requestTips takes over from here with the progress dialog still showing.
                    activity.requestTips();
                } else {
                    // No request is made on this path, so progress is hidden before navigating.
                    activity.hideProgress();
                    Intent intent = new Intent(activity, HasSelectedActivity.class);
                    intent.putExtra("selectCourse", activity.selectedCourses);
                    activity.startActivityForResult(intent, 758);
                }
            }
        }
    }
}

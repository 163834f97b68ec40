/*
 * Parses the server's reply to a request made from the elective center and routes on its code
 * string. Code "1" opens the prompt screen with the reply's content, and "-1" goes straight to the
 * selected-courses screen; both pass the activity's comma-joined selected course IDs and use
 * request code 758. Any other code shows the server's msg or a default failure toast.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.content.Intent;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.shopping.util.ResponseParser;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.widget.ToastUtil;

import java.util.Map;

class DeleteResponseListener implements Response.Listener<String> {
    final ElectiveCenterActivity activity;

    DeleteResponseListener(ElectiveCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        DebugMode.info("deleteSelectedCourses", response);
        Map<String, Object> res = ResponseParser
                .parseContentResponse(response);
        String code = (String) res.get("code");
        // The code is compared as a string, and a missing code or any value besides "1" and "-1"
        // falls through to the error branch.
        if (code != null && "1".equals(code)) {
            String content = (String) res.get("content");
            activity.hideProgress();
            Intent intent = new Intent(activity, PromptActivty.class);
            intent.putExtra("content", content);
            intent.putExtra("selectCourse", activity.selectedCourses);
            activity.startActivityForResult(intent, 758);
        } else if (code != null && "-1".equals(code)) {
            activity.hideProgress();
            Intent intent = new Intent(activity, HasSelectedActivity.class);
            intent.putExtra("selectCourse", activity.selectedCourses);
            activity.startActivityForResult(intent, 758);
        } else {
            // Progress is hidden on every path before the activity navigates or shows a toast.
            activity.hideProgress();
            if (res == null || res.get("msg") == null) {
                ToastUtil.show(activity, R.string.shopping_get_courses_fail);
            } else {
                ToastUtil.show(activity, (String) res.get("msg"));
            }
        }
    }
}

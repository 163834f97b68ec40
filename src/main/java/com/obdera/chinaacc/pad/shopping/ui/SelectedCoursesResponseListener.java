/*
 * Handles the server's reply to the selected-courses request. On code "1", the parsed course list
 * replaces the activity's courses, gets a new adapter, and updates the totals, and the IDs the
 * screen was opened with are checked against the returned courses for duplicates. On any other
 * code, it shows a duplicate toast if IDs were passed, and otherwise the server's msg or a default
 * failure toast.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.view.View;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.shopping.adapter.CourseListAdapter;
import com.obdera.chinaacc.pad.shopping.model.CourseItem;
import com.obdera.chinaacc.pad.shopping.util.ResponseParser;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class SelectedCoursesResponseListener implements Response.Listener<String> {
    final HasSelectedActivity activity;

    SelectedCoursesResponseListener(HasSelectedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        DebugMode.info("startGetSelectedCoursesTask", response);
        activity.hideProgress();
        String[] selectedIdsArr = StringUtil.split(activity.selectedIds,
                ",");
        List<String> selectedIds = new ArrayList<String>(
                Arrays.asList(selectedIdsArr));
        // List.remove drops one empty entry the split may produce, for example from an empty
        // selectedIds, so that case counts as no IDs and skips the duplicate handling.
        selectedIds.remove("");
        Map<String, Object> resultMap = ResponseParser
                .parseCourseList(response);
        String code = (String) resultMap.get("code");
        if ("1".equals(code)) {
            activity.courses = (List<CourseItem>) resultMap.get("courseList");
            // A new adapter is built on each reply, so the list is never bound to an outdated
            // course list.
            activity.adapter = new CourseListAdapter(activity.courses);
            activity.updateTotals();
            // With zero rows the list keeps its previous visibility and adapter.
            if (activity.adapter.getCount() > 0) {
                activity.classList.setVisibility(View.VISIBLE);
                activity.classList.setAdapter(activity.adapter);
            }
            activity.hideProgress();
            if (selectedIds.size() > 0) {
                // The raw split array is passed here, not the filtered list.
                activity.checkDuplicates(selectedIdsArr, activity.courses);
            }
        } else {
            if (selectedIds.size() > 0) {
                // When IDs were passed, a failed reply is reported as a duplicate, and the
                // server's msg is not shown.
                activity.showDuplicateToast();
            } else {
                if (resultMap == null || resultMap.get("msg") == null) {
                    ToastUtil.show(activity, R.string.shopping_get_courses_fail);
                } else {
                    ToastUtil.show(activity, (String) resultMap.get("msg"));
                }
            }
            activity.hideProgress();
        }
    }
}

/*
 * Handles taps in the elective course list. Tapping a group header opens the course introduction
 * for the activity's tutor. Tapping a course flips its selected flag, restyles that row in place,
 * then rescans every group to refresh the selected count and price total shown on the activity.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.shopping.adapter.CourseAdapter;
import com.obdera.chinaacc.pad.shopping.model.CourseGroup;
import com.obdera.chinaacc.pad.shopping.model.CourseItem;

import java.util.List;

class CourseSelectListener implements CourseAdapter.CourseAdapterListener {
    final ElectiveCenterActivity activity;

    CourseSelectListener(ElectiveCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCourseGroupClick(int position, View view) {
        Intent intent = new Intent(activity, shoppingIntroduceActivity.class);
        intent.putExtra("tutorId", activity.tutorId);
        activity.startActivity(intent);
    }

    @Override
    public void onCourseItemClick(int parentPosition, int position, View view) {
        int count = 0;
        int total = 0;
        // The new state is the inverse of the stored flag and is written back to the model first,
        // so the recount below already sees it.
        boolean isSelected = !((CourseItem) activity.activityList.get(parentPosition).getCourses().get(position)).isSelected();
        (activity.activityList.get(parentPosition).getCourses().get(position)).setSelected(isSelected);
        // Only the tapped row's views are restyled here, without asking the adapter to redraw.
        if (isSelected) {
            // 选中
            view.findViewById(R.id.item).setBackgroundResource(
                    R.drawable.buy_kz_bg_highlight);
            ((TextView) view.findViewById(R.id.course_name))
                    .setTextColor(activity.getResources().getColor(R.color.shop_name_select));
            ((ImageView) view.findViewById(R.id.is_selected))
                    .setVisibility(View.VISIBLE);
        } else {
            // 取消选择
            view.findViewById(R.id.item).setBackgroundResource(
                    R.drawable.buy_kz_bg);
            ((TextView) view.findViewById(R.id.course_name))
                    .setTextColor(activity.getResources().getColor(R.color.shop_name_normal));
            ((ImageView) view.findViewById(R.id.is_selected))
                    .setVisibility(View.INVISIBLE);
        }
        // Totals are rebuilt from scratch across all groups instead of being adjusted by the one
        // item, e.g. selected courses priced 200 and 350 give count 2 and total 550.
        for (CourseGroup group : activity.activityList) {
            List<CourseItem> courses = group.getCourses();
            for (CourseItem courseItem : courses) {
                if (courseItem.isSelected()) {
                    ++count;
                    total += courseItem.getPrice();
                }
            }
        }
        // The count and total are shown as plain numbers with no formatting.
        activity.quantityText.setText("" + count);
        activity.totalText.setText("" + total);
    }
}

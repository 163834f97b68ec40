/*
 * Toggles the selected flag of a tapped course row, but only while the deleted-count view is
 * visible. It then redraws the list and writes the activity's countAvailable result into that
 * view.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.pad.shopping.model.CourseItem;

class CourseItemClickListener implements AdapterView.OnItemClickListener {
    private final HasSelectedActivity activity;

    CourseItemClickListener(HasSelectedActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 单选删除课程判断
        if (activity.deletedNumText.getVisibility() == View.VISIBLE) {
            // The list position is used directly as the index into courses.
            boolean isChecked = ((CourseItem) activity.courses.get(position)).isSelected();
            ((CourseItem) activity.courses.get(position)).setSelected(!isChecked);
            activity.adapter.notifyDataSetChanged();
            activity.deletedNumText.setText("" + activity.countAvailable());
        }
    }
}

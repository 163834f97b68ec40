/*
 * Opens the category screen for a tapped course, passing the FaqTag under "course" and marking the
 * caller in "from" as FaqCourseActivity.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.faq.model.FaqTag;

/**
 * 答疑课程界面-列表项点击
 */
class FaqCourseItemClickListener implements AdapterView.OnItemClickListener {

    final FaqCourseActivity activity;

    FaqCourseItemClickListener(FaqCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The item is looked up through the list view rather than by indexing a list, so any
        // header row the list carries is accounted for in position.
        FaqTag course = (FaqTag) activity.listView.getItemAtPosition(position);
        Intent intent = new Intent(activity.context,
                FaqCategoryNewActivity.class);
        intent.putExtra("course", course);
        intent.putExtra("from", "FaqCourseActivity");
        // Started for a result with request code 0, with a left-in enter animation and no exit
        // animation.
        activity.startActivityForResult(intent, 0);
        activity.overridePendingTransition(R.anim.activity_left_in, 0);
    }

}

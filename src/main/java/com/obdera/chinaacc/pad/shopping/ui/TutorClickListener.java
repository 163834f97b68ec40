/*
 * Opens the elective center for a tapped major in the chooser when a network is available; without
 * one, a toast is shown and nothing starts. The intent marks the chooser as its origin and adds
 * the category's ID and name as TutorId and TutorName.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.content.Intent;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.shopping.adapter.MajorAdapter;
import com.obdera.chinaacc.pad.shopping.model.Category;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.widget.ToastUtil;

class TutorClickListener implements MajorAdapter.MajorSelectCallback {
    final ChooseTutoringActivty activity;

    TutorClickListener(ChooseTutoringActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onTutorSelected(int parentPosition, int position,
                                Category tutor) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtil.show(activity, R.string.shopping_detect_available_false);
        } else {
            Intent intent = new Intent(activity, ElectiveCenterActivity.class);
            intent.putExtra("FROM", "ChooseTutoringActivty");
            // With a null category only FROM is sent, so the elective center receives no tutor
            // extras.
            if (tutor != null) {
                intent.putExtra("TutorId", tutor.getId());
                intent.putExtra("TutorName", tutor.getName());
            }
            activity.startActivity(intent);
        }
    }
}

/*
 * Opens the selected-courses screen from the tutoring chooser, but only when a network is
 * available; otherwise a toast explains why and nothing starts.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.pad.R;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.widget.ToastUtil;

class ChooseSelectedClickListener implements View.OnClickListener {
    final ChooseTutoringActivty activity;

    ChooseSelectedClickListener(ChooseTutoringActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtil.show(activity, R.string.shopping_detect_available_false);
        } else {
            Intent intent = new Intent(activity, HasSelectedActivity.class);
            // An empty string is passed for selectCourse, so no course IDs are handed over from
            // this entry point.
            intent.putExtra("selectCourse", "");
            activity.startActivity(intent);
        }
    }
}

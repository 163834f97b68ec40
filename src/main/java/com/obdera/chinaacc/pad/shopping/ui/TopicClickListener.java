/*
 * Opens the elective center for a tapped topic when a network is available, and otherwise shows a
 * no-network toast. The intent marks the chooser as its origin and, when a topic is given, carries
 * tutor and topic identity taken from the CourseGroup.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.content.Intent;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.shopping.adapter.TopicAdapter;
import com.obdera.chinaacc.pad.shopping.model.CourseGroup;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.widget.ToastUtil;

class TopicClickListener implements TopicAdapter.TopicSelectCallback {
    final ChooseTutoringActivty activity;

    TopicClickListener(ChooseTutoringActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onTopicSelected(int parentPosition, int position,
                                CourseGroup topicGroup) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtil.show(activity, R.string.shopping_detect_available_false);
        } else {
            Intent intent = new Intent(activity, ElectiveCenterActivity.class);
            intent.putExtra("FROM", "ChooseTutoringActivty");
            if (topicGroup != null) {
                // The tutor ID and name come from the group's sort order and remark, and the topic
                // ID and name from its group ID and name; with a null group only FROM is sent.
                intent.putExtra("TutorId", topicGroup.getSortOrder());
                intent.putExtra("TutorName", topicGroup.getRemark());
                intent.putExtra("TopicId", topicGroup.getGroupId());
                intent.putExtra("TopicName", topicGroup.getGroupName());
            }
            activity.startActivity(intent);
        }

    }
}

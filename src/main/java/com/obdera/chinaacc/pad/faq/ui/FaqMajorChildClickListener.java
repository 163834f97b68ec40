/*
 * Child click handler for the major screen's two-level list. It takes the tapped Topic from its
 * Chapter group and opens FaqCategoryNewActivity for it, marking the caller in "from" as
 * FaqMajorActivity.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.model.Chapter;
import com.obdera.chinaacc.pad.app.model.Topic;

import java.util.List;

/**
 * 答疑专业界面-子项点击
 */
class FaqMajorChildClickListener implements ExpandableListView.OnChildClickListener {

	final FaqMajorActivity activity;
	/**
	 * This is a raw list of groups. Each element must be a Chapter, and groupPosition indexes it
	 * directly.
	 */
	final List items;

	FaqMajorChildClickListener(FaqMajorActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
								int groupPosition, int childPosition, long id) {
		// 注:因该专业结构就为两层，所以直接取topicList
		List<Topic> chapterItem = ((Chapter) items.get(groupPosition))
				.getTopics();
		Topic topic = chapterItem.get(childPosition);
		Intent intent = new Intent(activity.context,
				FaqCategoryNewActivity.class);
		intent.putExtra("topic", topic);
		intent.putExtra("from", "FaqMajorActivity");
		// Started for a result with request code 500, with a left-in enter animation and no exit
		// animation.
		activity.startActivityForResult(intent, 500);
		activity.overridePendingTransition(R.anim.activity_left_in, 0);
		// Returning false reports the click to ExpandableListView as not handled.
		return false;
	}

}

/*
 * Feeds a list view where each row shows one CourseGroupSet as up to five text buttons, and passes
 * taps back through TopicSelectCallback. The list is replaced with setData and the callback with
 * setTopicSelectCallback. Both are read only when a row is built or tapped, so either can be set
 * after construction.
 */
package com.obdera.chinaacc.pad.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.shopping.model.CourseGroup;
import com.obdera.chinaacc.pad.shopping.model.CourseGroupSet;

import java.util.List;

/**
 * Rows of up to five topics; a tap reports the row, the slot and its topic.
 */
public class TopicAdapter extends BaseAdapter {

	/**
	 * Slot i of a row shows set.getGroup(i), so the row layout must contain all five of these ids.
	 */
	private static final int[] SLOT_IDS = { R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4 };

	private List<CourseGroupSet> items;
	private TopicSelectCallback callback;

	public TopicAdapter(List<CourseGroupSet> items) {
		this.items = items;
	}

	/**
	 * This only replaces the list; the caller must call notifyDataSetChanged for the view to
	 * refresh.
	 */
	public void setData(List<CourseGroupSet> items) {
		this.items = items;
	}

	public void setTopicSelectCallback(TopicSelectCallback callback) {
		this.callback = callback;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty view instead of failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_topic_item, parent, false);
		}
		CourseGroupSet set = items.get(position);
		for (int i = 0; i < SLOT_IDS.length; i++) {
			TextView slot = (TextView) convertView.findViewById(SLOT_IDS[i]);
			final CourseGroup group = set.getGroup(i);
			// Empty slots become INVISIBLE, so they keep their width, and they lose their listener
			// so a recycled row cannot report a topic from its old position. For example, a set
			// with three groups fills slots 0 to 2 and hides slots 3 and 4.
			if (group == null) {
				slot.setVisibility(View.INVISIBLE);
				slot.setOnClickListener(null);
			} else {
				final int index = i;
				slot.setVisibility(View.VISIBLE);
				slot.setText(group.getGroupName());
				slot.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (callback != null) {
							callback.onTopicSelected(position, index, group);
						}
					}
				});
			}
		}
		return convertView;
	}

	public interface TopicSelectCallback {
		void onTopicSelected(int parentPosition, int position, CourseGroup topicGroup);
	}
}

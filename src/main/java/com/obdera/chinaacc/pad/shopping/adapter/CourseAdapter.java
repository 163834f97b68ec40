/*
 * Lists topic groups. Each row shows the group name and rebuilds one child view per course,
 * showing its price or purchase state and its selection. A tap on the name reports the group
 * position, and a tap on a course reports the group position, the course's index within the group
 * and its view. Nothing here changes isSelected, so a new selection appears only once the data is
 * updated and the list is redrawn.
 */
package com.obdera.chinaacc.pad.shopping.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.shopping.model.CourseGroup;
import com.obdera.chinaacc.pad.shopping.model.CourseItem;

import java.util.List;

/**
 * One row per topic group: its name, then its courses, each shown selected or not.
 */
public class CourseAdapter extends BaseAdapter {

	private List<CourseGroup> groups;
	private CourseAdapterListener listener;

	public CourseAdapter(List<CourseGroup> groups) {
		this.groups = groups;
	}

	public void setListener(CourseAdapterListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list shows no rows, so the list view never asks getItem or getView for a
		// position.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shopping_center_list_item, parent, false);
		}
		CourseGroup group = groups.get(position);
		TextView nameText = (TextView) convertView.findViewById(R.id.class_name);
		nameText.setText(group.getGroupName());
		nameText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCourseGroupClick(position, v);
				}
			}
		});
		LinearLayout coursesLayout = (LinearLayout) convertView.findViewById(R.id.courses);
		// Recycled rows still hold the previous group's course views; clearing them first keeps
		// courses from piling up.
		coursesLayout.removeAllViews();
		List<CourseItem> courses = group.getCourses();
		Resources res = parent.getContext().getResources();
		// A null course list leaves the row showing only the group name.
		for (int i = 0; courses != null && i < courses.size(); i++) {
			CourseItem course = courses.get(i);
			final View itemView = inflater.inflate(R.layout.shopping_center_course_item, coursesLayout, false);
			TextView courseName = (TextView) itemView.findViewById(R.id.course_name);
			courseName.setText(course.getTitle());
			TextView priceText = (TextView) itemView.findViewById(R.id.course_price);
			// Finished courses show the fixed "已购买" text in place of a price.
			priceText.setText(course.isFinished() ? "已购买" : String.valueOf(course.getPrice()));
			if (course.isSelected()) {
				itemView.findViewById(R.id.item).setBackgroundResource(R.drawable.buy_kz_bg_highlight);
				courseName.setTextColor(res.getColor(R.color.shop_name_select));
				itemView.findViewById(R.id.is_selected).setVisibility(View.VISIBLE);
			} else {
				itemView.findViewById(R.id.item).setBackgroundResource(R.drawable.buy_kz_bg);
				courseName.setTextColor(res.getColor(R.color.shop_name_normal));
				itemView.findViewById(R.id.is_selected).setVisibility(View.INVISIBLE);
			}
			// Copied to a final local so each click handler keeps its own index; for example, the
			// third course of row 2 reports (2, 2, itemView).
			final int index = i;
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The listener is looked up at click time, so setting it after the rows
						// are drawn still works.
						listener.onCourseItemClick(position, index, itemView);
					}
				}
			});
			coursesLayout.addView(itemView);
		}
		return convertView;
	}

	public interface CourseAdapterListener {
		void onCourseGroupClick(int position, View view);

		void onCourseItemClick(int parentPosition, int position, View view);
	}
}

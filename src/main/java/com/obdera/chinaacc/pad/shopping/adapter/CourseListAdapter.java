/*
 * Shows each cart course's title and price. The mark beside a row is visible only in edit mode,
 * and only for courses whose isSelected is false. setEditMode does not redraw anything itself, so
 * a change shows on the next refresh.
 */
package com.obdera.chinaacc.pad.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.shopping.model.CourseItem;

import java.util.List;

/**
 * The courses in the cart; in edit mode the rows marked for deletion (not selected) show the mark.
 */
public class CourseListAdapter extends BaseAdapter {

	private List<CourseItem> courses;
	private boolean editMode;

	public CourseListAdapter(List<CourseItem> courses) {
		this.courses = courses;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	@Override
	public int getCount() {
		return courses == null ? 0 : courses.size();
	}

	@Override
	public Object getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_selected_item, parent, false);
		}
		CourseItem course = courses.get(position);
		((TextView) convertView.findViewById(R.id.course_name)).setText(course.getTitle());
		((TextView) convertView.findViewById(R.id.course_price)).setText(String.valueOf(course.getPrice()));
		// With editMode on, an unselected course shows the mark and a selected one hides it. With
		// editMode off every mark is INVISIBLE, which keeps its space in the layout so the row
		// does not shift.
		convertView.findViewById(R.id.is_selected).setVisibility(
				editMode && !course.isSelected() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}

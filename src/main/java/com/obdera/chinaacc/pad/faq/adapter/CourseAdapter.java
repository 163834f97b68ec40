/*
 * Lists FaqTag entries, one per row, showing each tag's getLabel, with row views recycled through
 * a ViewHolder held in the view's tag.
 */
package com.obdera.chinaacc.pad.faq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.faq.model.FaqTag;

import java.util.List;

public class CourseAdapter extends BaseAdapter {
	private List<FaqTag> courses;
	private LayoutInflater inflater;

	public CourseAdapter(Context context, List<FaqTag> courses) {
		this.courses = courses;
		// The inflater is obtained from the system service once and shared by all rows.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The list must be non-null; getItem and getItemId simply mirror the list index.
		return courses.size();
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
		ViewHolder holder = null;
		// Inflates faq_course_item only for a brand-new row; a recycled row brings its ViewHolder
		// back through getTag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.faq_course_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.faq_course_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The label is looked up from the list at bind time, so edits to the list appear when the
		// row is next drawn.
		holder.title.setText(courses.get(position).getLabel());
		return convertView;
	}

	static class ViewHolder {
		TextView title;
	}
}

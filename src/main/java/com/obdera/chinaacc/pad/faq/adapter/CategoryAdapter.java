/*
 * Shows one row per FaqStatistics entry, each displaying its getLabel text, and recycles rows
 * through a ViewHolder kept in the view's tag.
 */
package com.obdera.chinaacc.pad.faq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.faq.model.FaqStatistics;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
	private List<FaqStatistics> categories;
	private Context context;

	public CategoryAdapter(Context context, List<FaqStatistics> categories) {
		this.categories = categories;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list must be non-null; an empty list gives no rows.
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FaqStatistics info = categories.get(position);
		ViewHolder holder = null;
		// A new row is inflated only when there is nothing to reuse. A recycled row already
		// carries its ViewHolder in its tag, so findViewById runs once per row view.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.faq_category_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.faq_course_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(info.getLabel());
		return convertView;
	}

	/**
	 * Caches the title view so that recycled rows skip the lookup.
	 */
	static class ViewHolder {
		TextView title;
	}
}

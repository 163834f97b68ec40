/*
 * Lists FaqImage entries as chapter rows, showing each entry's getThumb text, and reuses row views
 * with a ViewHolder stored as the view tag.
 */
package com.obdera.chinaacc.pad.faq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.faq.model.FaqImage;

import java.util.List;

public class ChapterAdapter extends BaseAdapter {
	private List<FaqImage> chapters;
	private LayoutInflater inflater;

	public ChapterAdapter(Context context, List<FaqImage> chapters) {
		this.chapters = chapters;
		// The inflater is fetched once here and reused by every getView call.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The list must not be null; it is read live, so its current size decides the row count.
		return chapters.size();
	}

	@Override
	public Object getItem(int position) {
		return chapters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FaqImage image = chapters.get(position);
		ViewHolder holder = null;
		// Only a null convertView inflates select_chapter_item; otherwise the ViewHolder saved in
		// the tag is reused, so the layout must keep chapter_name.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.select_chapter_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.chapter_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows are always overwritten with the current position's text, so no stale title
		// remains.
		holder.title.setText(image.getThumb());
		return convertView;
	}

	static class ViewHolder {
		TextView title;
	}
}

/*
 * Lists path strings, each with a checkbox, for a PathActivity. A change to a row's checkbox
 * reports that row's path back to the activity through PathCheckListener. Row views are reused
 * through the ItemHolder kept in each view's tag.
 */
package com.obdera.chinaacc.pad.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.ui.PathActivity;

import java.util.List;

public class PathAdapter extends BaseAdapter {

	List<String> items;

	PathActivity activity;

	public PathAdapter(PathActivity activity, List<String> list) {
		this.items = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup arg2) {
		ItemHolder holder;
		// A view is inflated and its holder cached only when there is none to reuse; otherwise the
		// cached holder is read back.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.path_item, null);
			holder = new ItemHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.folderItemTextView);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.pathcheckbox);
			holder.checkBox.setTag(this);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		holder.nameView.setText(items.get(pos));
		// A new listener is set on every bind, so a reused checkbox reports the path at its
		// current position.
		holder.checkBox.setOnCheckedChangeListener(new PathCheckListener(this,
				pos));
		return convertView;
	}

	class ItemHolder {
		public TextView nameView;
		public CheckBox checkBox;
	}

}

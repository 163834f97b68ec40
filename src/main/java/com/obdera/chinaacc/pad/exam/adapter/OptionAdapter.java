/*
 * Draws the answer panel's option rows. Each row's letter comes from its position, and its icon
 * shows checked only when the QuestionItem's state is 3; any other state shows unchecked.
 */
package com.obdera.chinaacc.pad.exam.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.exam.entity.QuestionItem;
import com.obdera.chinaacc.pad.exam.ui.ExamActivity;

import java.util.ArrayList;

/**
 * The option letters of the answer panel, each shown chosen (state 3) or not (state 0).
 */
public class OptionAdapter extends BaseAdapter {

	private ExamActivity activity;
	private ArrayList<QuestionItem> items;

	public OptionAdapter(ExamActivity activity, ArrayList<QuestionItem> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null item list counts as empty.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.exam_opions_help_item, parent, false);
		}
		// The letter counts from 'A' by position, e.g. position 3 gives 'D'. Positions past 25
		// give the characters that follow 'Z', such as '['.
		QuestionItem item = items.get(position);
		((TextView) convertView.findViewById(R.id.valueTextView)).setText(String.valueOf((char) ('A' + position)));
		((ImageView) convertView.findViewById(R.id.answer_image)).setImageResource(
				item.getState() == 3 ? R.drawable.exam_icon_checked : R.drawable.exam_icon_uncheckd);
		return convertView;
	}
}

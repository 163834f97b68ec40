/*
 * Lists the exam centers of the score records screen by name and highlights at most one row.
 * setSelectedPosition stores the index and redraws the list. The start value -1, or any index
 * outside the list, highlights nothing.
 */
package com.obdera.chinaacc.pad.exam.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.exam.entity.Center;
import com.obdera.chinaacc.pad.exam.ui.RecordActivity;

import java.util.ArrayList;

/**
 * The exam centers of the score records screen; the selected one is highlighted.
 */
public class CenterAdapter extends BaseAdapter {

	private RecordActivity activity;
	private ArrayList<Center> centers;
	private int selectedPosition = -1;

	public CenterAdapter(RecordActivity activity, ArrayList<Center> centers) {
		this.activity = activity;
		this.centers = centers;
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows until one is given.
		return centers == null ? 0 : centers.size();
	}

	@Override
	public Object getItem(int position) {
		return centers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.exam_center_item, parent, false);
		}
		TextView titleText = (TextView) convertView.findViewById(R.id.centerTitleTextView);
		titleText.setText(centers.get(position).getCenterName());
		// Both the selected state and the background are set on every bind, because a recycled row
		// may still carry the highlight from another position.
		convertView.setSelected(position == selectedPosition);
		convertView.setBackgroundResource(position == selectedPosition ? R.drawable.exam_record_center_item_bg
				: android.R.color.transparent);
		return convertView;
	}
}

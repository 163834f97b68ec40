/*
 * Shows one list made of the exam centers followed by the machine-exam coursewares. Positions
 * below the center count map to centers, and the rest map to coursewares at the position minus
 * that count; with 3 centers and 2 courses, position 4 is course 1. Either list may be null and
 * then counts as empty. The selected position is highlighted across both parts.
 */
package com.obdera.chinaacc.pad.exam.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.course.entity.CourseWare;
import com.obdera.chinaacc.pad.exam.entity.Center;
import com.obdera.chinaacc.pad.exam.ui.CenterPaperActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The exam centers, then the machine-exam coursewares; the selected center is highlighted.
 */
public class PaperListAdapter extends BaseAdapter {

	private CenterPaperActivity activity;
	private ArrayList<Center> centers;
	private List<CourseWare> courses;
	private int selectedPosition = -1;

	public PaperListAdapter(CenterPaperActivity activity, ArrayList<Center> centers, List<CourseWare> courses) {
		this.activity = activity;
		this.centers = centers;
		this.courses = courses;
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	private int centerCount() {
		return centers == null ? 0 : centers.size();
	}

	@Override
	public int getCount() {
		return centerCount() + (courses == null ? 0 : courses.size());
	}

	@Override
	public Object getItem(int position) {
		if (position < centerCount()) {
			return centers.get(position);
		}
		// Returns a CourseWare here and a Center above, so callers must check the type of the
		// result.
		return courses.get(position - centerCount());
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
		if (position < centerCount()) {
			titleText.setText(centers.get(position).getCenterName());
		} else {
			titleText.setText(courses.get(position - centerCount()).getCwareName());
		}
		// Set on every bind because a recycled row may still carry the highlight of another
		// position.
		convertView.setSelected(position == selectedPosition);
		convertView.setBackgroundResource(position == selectedPosition ? R.drawable.exam_center_item_bg
				: android.R.color.transparent);
		return convertView;
	}
}

/*
 * Shows downloaded coursewares as a grid of cards, each with a display name, a video count, a
 * downloaded count and a cover image. Tapping a card's download button passes that course to
 * DownloadDetailActivity.openDownloadList. The list is read by reference on every getView call, so
 * changes to it appear after notifyDataSetChanged. The activity serves both as the inflater
 * context and as the receiver of the tap.
 */
package com.obdera.chinaacc.pad.download.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.course.entity.DownloadCourseWare;
import com.obdera.chinaacc.pad.download.ui.DownloadDetailActivity;

import java.util.ArrayList;

/**
 * 已下载课程的网格，点击一项打开该课程的下载列表
 */
public class DownloadListAdapter extends BaseAdapter {

	private final ArrayList<DownloadCourseWare> courses;

	private final DownloadDetailActivity activity;

	public DownloadListAdapter(ArrayList<DownloadCourseWare> courses, DownloadDetailActivity activity) {
		this.courses = courses;
		this.activity = activity;
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.download_detail_grid_item,
					null);
		}
		// The counts below go through String.valueOf because TextView.setText(int) would treat the
		// number as a string resource id.
		final DownloadCourseWare course = courses.get(position);
		((TextView) convertView.findViewById(R.id.grid_title_text)).setText(course
				.getDisplayName());
		((TextView) convertView.findViewById(R.id.total_class_num)).setText(String.valueOf(course
				.getVideoCount()));
		((TextView) convertView.findViewById(R.id.total_download_num)).setText(String
				.valueOf(course.getDownloadedCount()));
		ImageView image = (ImageView) convertView.findViewById(R.id.grid_class_teaimg);
		// Universal Image Loader loads the cover asynchronously through its singleton, which must
		// have been initialised before the first bind.
		ImageLoader.getInstance().displayImage(course.getCwareImg(), image);
		// The listener is bound again on each call and captures this position's course, so a
		// recycled card opens the course it now shows.
		convertView.findViewById(R.id.download_gk_button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.openDownloadList(course);
					}
				});
		return convertView;
	}
}

/*
 * Renders the mixed playlist. VideoItem entries show their title with the separator hidden, and
 * any other entry is shown as a chapter heading via String.valueOf with the separator visible. The
 * list is held by reference, so changes to it appear once the owner refreshes the adapter.
 */
package com.obdera.chinaacc.pad.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.pad.course.entity.VideoItem;
import com.obdera.chinaacc.pad.R;

import java.util.List;

/**
 * 播放界面的课程目录：字符串为章节标题，VideoItem为视频
 */
public class VideoListAdapter extends BaseAdapter {

	private final Context context;

	private final List<?> videos;

	public VideoListAdapter(Context context, List<?> videos) {
		this.context = context;
		this.videos = videos;
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.player_videolist_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.videoname);
		View separator = convertView.findViewById(R.id.separator);
		Object item = videos.get(position);
		if (item instanceof VideoItem) {
			name.setText(((VideoItem) item).getTitle());
			separator.setVisibility(View.GONE);
		} else {
			// A null entry also takes this branch and shows the text "null".
			name.setText(String.valueOf(item));
			separator.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}

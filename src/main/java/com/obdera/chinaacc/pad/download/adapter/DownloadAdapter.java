/*
 * Backs a list in which each String entry is drawn as a chapter header and each VideoItem entry as
 * a video row with a name, a size, a checkbox and a download status. Both forms live in one row
 * layout, and getView shows one half and hides the other, so recycled views switch between headers
 * and videos. Tapping the checkbox flips the VideoItem's selected flag in place and reports the
 * change through the optional DownloadStateListener. A row's status comes first from whether the
 * current DownloadManager's list holds the video's DownloadIndex, then from the item's
 * downloadState; setDownloader swaps the manager and redraws.
 */
package com.obdera.chinaacc.pad.download.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.course.entity.VideoItem;
import com.obdera.download.down.DownloadIndex;
import com.obdera.download.down.DownloadManager;

import java.util.ArrayList;

/**
 * 课程下载列表：字符串为章节标题，VideoItem为视频，显示下载状态与进度，可勾选
 */
public class DownloadAdapter extends BaseAdapter {

	/** 视频勾选状态变化 */
	public interface DownloadStateListener {
		/**
		 * Called after the video's selected flag has already flipped, with the same VideoItem
		 * object the list holds.
		 */
		void onStateChanged(VideoItem video);
	}

	private final Activity activity;

	/**
	 * The caller's list, held by reference through an unchecked cast. Entries that are not Strings
	 * are cast to VideoItem in getView, so any other type fails there with ClassCastException.
	 */
	private final ArrayList<Object> items;

	/**
	 * May be null, in which case no row counts as running.
	 */
	private DownloadManager downloader;

	private DownloadStateListener stateListener;

	@SuppressWarnings("unchecked")
	public DownloadAdapter(Activity activity, ArrayList<?> items, DownloadManager downloader) {
		this.activity = activity;
		this.items = (ArrayList<Object>) items;
		this.downloader = downloader;
	}

	public void setStateListener(DownloadStateListener stateListener) {
		this.stateListener = stateListener;
	}

	/** 换用当前的下载器并刷新列表 */
	public void setDownloader(DownloadManager downloader) {
		this.downloader = downloader;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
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
			// Inflated only when no recycled view is given. Each branch below sets every view it
			// shows, so values left from an earlier row do not remain visible.
			convertView = LayoutInflater.from(activity).inflate(R.layout.download_vedio_list_item,
					null);
		}
		View partLayout = convertView.findViewById(R.id.class_layout);
		View videoLayout = convertView.findViewById(R.id.video_layout);
		Object item = items.get(position);
		// The header branch returns early; the video half of a recycled view stays in place but
		// hidden.
		if (item instanceof String) {
			partLayout.setVisibility(View.VISIBLE);
			videoLayout.setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.download_video_title_name))
					.setText((String) item);
			return convertView;
		}
		partLayout.setVisibility(View.GONE);
		videoLayout.setVisibility(View.VISIBLE);
		final VideoItem video = (VideoItem) item;
		((TextView) convertView.findViewById(R.id.video_name)).setText(video.getVideoName());
		TextView sizeText = (TextView) convertView.findViewById(R.id.video_size_text);
		sizeText.setText(video.getSize() > 0 ? formatSize(video.getSize()) : "");

		final ImageView check = (ImageView) convertView.findViewById(R.id.check_videopart_icon);
		check.setImageResource(video.isSelected() ? R.drawable.checkbox_selected
				: R.drawable.checkbox_unselected);
		// A new listener is bound on each call and captures this row's video, so a recycled
		// checkbox acts on the current item, not the one it last showed.
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				video.setSelected(!video.isSelected());
				check.setImageResource(video.isSelected() ? R.drawable.checkbox_selected
						: R.drawable.checkbox_unselected);
				if (stateListener != null) {
					stateListener.onStateChanged(video);
				}
			}
		});

		TextView statusText = (TextView) convertView.findViewById(R.id.videoDownloadStatusTextView);
		View progressLayout = convertView.findViewById(R.id.progressLayout);
		ProgressBar progress = (ProgressBar) convertView.findViewById(R.id.download_progress);
		TextView progressText = (TextView) convertView.findViewById(R.id.downloadProgressTextView);
		// The lookup relies on DownloadIndex equality for the pair (cwareId, videoId).
		boolean running = downloader != null
				&& downloader.getDownloadList().contains(
						new DownloadIndex(video.getCwareId(), video.getVideoId()));
		// Hidden first because a recycled row may have shown progress for another video.
		progressLayout.setVisibility(View.GONE);
		// A running download takes priority over the stored state, so a video with downloadState 1
		// that is still in the download list shows progress.
		if (running) {
			progressLayout.setVisibility(View.VISIBLE);
			progress.setMax(100);
			progress.setProgress(video.getPercent());
			progressText.setText(video.getPercent() + "%");
			statusText.setText("下载中");
		} else if (video.getDownloadState() == 1) {
			statusText.setText("已下载");
		} else if (video.getDownloadState() == 3) {
			statusText.setText("下载超时");
		} else if (video.getDownloadState() == 4) {
			progressLayout.setVisibility(View.VISIBLE);
			progress.setMax(100);
			progress.setProgress(video.getPercent());
			progressText.setText(video.getPercent() + "%");
			statusText.setText("已暂停");
		} else {
			statusText.setText("未下载");
		}
		return convertView;
	}

	private static String formatSize(int bytes) {
		// For example, 1572864 bytes gives "1.5M". String.format uses the default locale, so the
		// decimal mark may be a comma.
		return String.format("%.1fM", bytes / 1024f / 1024f);
	}
}

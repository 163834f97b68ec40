/*
 * Binds a mixed list in which String items are chapter headers and all other items are VideoItem
 * entries. One row layout serves both and switches between a chapter part and a video part. For
 * videos it fills the name and length, then picks the play icon, name color, download icon and
 * study percent from the item's flags and from whether the user is logged in or the video allows a
 * trial. Any exception while binding is printed, and the row keeps whatever had been set so far.
 */
package com.obdera.chinaacc.pad.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.request.ListDataLoader;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.entity.VideoItem;
import com.obdera.frame.adapter.BaseLoadAdapter;
import com.obdera.frame.holder.BaseHolder;
import com.obdera.frame.model.RequestType;
import com.obdera.frame.util.NumberUtil;

public class VideoAdapter extends BaseLoadAdapter<Object> {

	public VideoAdapter(Context context, RequestType source) {
		super(context, new ListDataLoader<Object>(source));
	}

	@Override
	protected BaseHolder createHolder() {
		return new VideoHolder();
	}

	@Override
	protected void bindHolder(BaseHolder holder, Object obj) {
		try {
			// A null item leaves the holder unchanged.
			if (obj != null) {
				int position = holder.getPosition();
				VideoHolder viodeHolder = (VideoHolder) holder;
				if (obj instanceof String) {// part
					// 点播学习中的章节信息
					viodeHolder.partLayout.setVisibility(View.VISIBLE);
					viodeHolder.videoLayout.setVisibility(View.GONE);
					// Only the row at position 0 shows the chapter status area; every other
					// chapter header hides it.
					if (position == 0) {
						viodeHolder.partStatusLayout
								.setVisibility(View.VISIBLE);
					} else {
						viodeHolder.partStatusLayout.setVisibility(View.GONE);
					}
					String partName = (String) obj;
					viodeHolder.partNameView.setText(partName);
					viodeHolder.partNameView.setVisibility(View.VISIBLE);
				} else {
					// 点播学习中的视频信息
					VideoItem vitem = (VideoItem) obj;
					if (vitem != null) {
						viodeHolder.partLayout.setVisibility(View.GONE);
						viodeHolder.videoLayout.setVisibility(View.VISIBLE);
						viodeHolder.nameView.setText(vitem.getVideoName());
						// 视频时长的转换
						int viewLength = NumberUtil.toInt(vitem.getLength());
						if (viewLength < 0 || viewLength > 1000) {
							viodeHolder.lengthView.setText("");
						} else {
							viodeHolder.lengthView.setText(viewLength + "'");
						}
						// The icon is made visible first because the unplayed, uncollected branch
						// below may hide it, and a holder that is bound again must start from a
						// visible icon.
						viodeHolder.playIcon.setVisibility(View.VISIBLE);
						// 登陆或有试看时，视频文件显示
						if (UserSession.isLoggedIn() || "1".equals(vitem.getTrialFlag())) {
							// Played takes precedence over collected: a played video gets the
							// played color and icon whatever its collected flag says.
							if (vitem.isPlayed()) {
								// 视频播放过
								viodeHolder.nameView.setTextColor(Color.parseColor("#00559d"));
								viodeHolder.playIcon.setImageResource(R.drawable.class_icon_bluesheng);
							} else {
								if (vitem.isCollected()) {
									// 视频收藏过
									viodeHolder.playIcon.setImageResource(R.drawable.class_icon_blueqiang);
								} else {
									viodeHolder.playIcon
											.setVisibility(View.INVISIBLE);
								}
								viodeHolder.nameView.setTextColor(Color.parseColor("#272727"));
							}
							// 是否已下载
							if (vitem.getDownloadStatus() == 1) {
								viodeHolder.downloadIcon
										.setVisibility(View.VISIBLE);
							} else {
								viodeHolder.downloadIcon
										.setVisibility(View.INVISIBLE);
							}
							// 进度为负时不显示
							if (vitem.getStudyPercent() < 0) {
								viodeHolder.studyPercentView
										.setVisibility(View.INVISIBLE);
							} else {
								viodeHolder.studyPercentView
										.setVisibility(View.VISIBLE);
								viodeHolder.studyPercentView.setText(vitem.getStudyPercent()
										+ "%");
							}
						} else {
							// 未登陆时或非试看的视频都显示为灰色.
							viodeHolder.nameView.setTextColor(Color.parseColor("#272727"));
							viodeHolder.playIcon
									.setImageResource(R.drawable.class_icon_gray);
							viodeHolder.studyPercentView
									.setVisibility(View.INVISIBLE);
							viodeHolder.downloadIcon
									.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the views of video_list_item. The chapter part and the video part live in the same
	 * inflated layout, so each bind must choose which part is visible.
	 */
	private class VideoHolder extends BaseHolder<Object, Object> {
		TextView nameView;
		ImageView playIcon;
		View partLayout;
		View videoLayout;
		View partStatusLayout;
		TextView lengthView;
		TextView studyPercentView;
		ImageView downloadIcon;
		ImageView favoriteIcon;
		TextView partNameView;

		public VideoHolder() {
			super(View.inflate(VideoAdapter.this.context, R.layout.video_list_item, null));
			nameView = (TextView) rootView.findViewById(R.id.video_name);
			partNameView = (TextView) rootView.findViewById(R.id.part_name);
			playIcon = (ImageView) rootView.findViewById(R.id.video_play_status_icon);
			videoLayout = rootView.findViewById(R.id.video_layout);
			partStatusLayout = rootView.findViewById(R.id.part_status_layout);
			studyPercentView = (TextView) rootView
					.findViewById(R.id.video_study_percent);
			lengthView = (TextView) rootView.findViewById(R.id.video_length);
			downloadIcon = (ImageView) rootView
					.findViewById(R.id.video_download_status_icon);
			favoriteIcon = (ImageView) rootView
					.findViewById(R.id.video_favoriate_status_icon);
			partLayout = rootView.findViewById(R.id.part_layout);
		}

	}

}

/*
 * Decides what a tap on a video row does. Only VideoItem rows are handled. If the user has
 * purchased or the video's free flag is "1", a downloaded video opens at once; otherwise playback
 * needs a network and either wifi or the wifi-only setting switched off. Without access, a
 * logged-in user gets a not-purchased toast and anyone else gets the login prompt from show2.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.app.util.LoginPromptHelper;
import com.obdera.chinaacc.pad.course.entity.VideoItem;
import com.obdera.chinaacc.pad.course.videodb.DownloadDao;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.widget.ToastUtil;

class VideoItemClickListener implements AdapterView.OnItemClickListener
{
	final VideoListFragment fragment;

	VideoItemClickListener(VideoListFragment videoListFragment)
	{
		this.fragment = videoListFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (this.fragment.videos == null || this.fragment.videos.isEmpty())
		{
			return;
		}

		// position indexes fragment.videos directly, the same list that setVideos stores next to
		// the adapter.
		Object obj = this.fragment.videos.get(position);
		if (obj == null)
		{
			return;
		}

		if (obj instanceof VideoItem)
		{
			// Recorded before any check, so selectedIndex changes even when playback is then
			// refused.
			this.fragment.selectedIndex = position;
			VideoItem videoInfo = (VideoItem) obj;
			if (videoInfo != null)
			{
				// Every valid position, including 0, goes on.
				if (this.fragment.selectedIndex >= 0)
				{
					if (UserSession.hasPurchased() || "1".equals(videoInfo.getFreeFlag()))
					{
						// Download status is checked first so a downloaded video plays even
						// offline. Example: not downloaded, network up, mobile data, wifi-only
						// off, which reaches the openPlayer in the third branch.
						if (DownloadDao.getDownloadType(videoInfo.getCwareId(), videoInfo.getVideoId()) != -1)
						{
							this.fragment.openPlayer(this.fragment.selectedIndex, this.fragment.videos);
						}
						else if (!NetworkUtil.isNetworkAvailable(this.fragment.getActivity()))
						{
							ToastUtil.show(this.fragment.getActivity(), "请连接网络");
						}
						else if (NetworkUtil.isWifi(this.fragment.getActivity()))
						{
							this.fragment.openPlayer(this.fragment.selectedIndex, this.fragment.videos);
						}
						else if (!AppSettings.getInstance().isWifiOnly())
						{
							this.fragment.openPlayer(this.fragment.selectedIndex, this.fragment.videos);
						}
						else
						{
							ToastUtil.show(this.fragment.getActivity(), "请修改播放网络设置");
						}
					}
					else if (UserSession.isLoggedIn())
					{
						ToastUtil.show(this.fragment.getActivity(), "您还未购买课程");
					}
					else
					{
						new LoginPromptHelper().show2(this.fragment.getActivity());
					}
				}
			}
		}
	}
}

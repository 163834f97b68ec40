/*
 * Decides whether a tapped history entry plays. An entry with a download type other than -1 plays
 * at once. Any other entry needs a network: on Wi-Fi it plays, and on other networks it plays only
 * when Wi-Fi-only playback is off. Otherwise a toast says why nothing plays.
 */
package com.obdera.chinaacc.pad.course.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.course.entity.HistoryItem;
import com.obdera.chinaacc.pad.course.videodb.DownloadDao;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.widget.ToastUtil;

class ItemClickListener implements AdapterView.OnItemClickListener{

	final HistoryActivity activity;
	
	ItemClickListener(HistoryActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HistoryItem item = activity.histories.get(position);
		// Concatenating with "" gives the string form used by the download lookup; a null id
		// becomes the text "null".
		String cwareId = item.getCwareId() + "";
		String videoId = item.getVideoId() + "";
		int type = DownloadDao.getDownloadType(
				cwareId, videoId);
		if (type != -1) {
			activity.playVideo(item.getCwareId(), item.getVideoId());
		} else {
			if (NetworkUtil.isNetworkAvailable(activity.context)) {
				if (NetworkUtil.isWifi(activity.context)) {
					activity.playVideo(item.getCwareId(), item.getVideoId());
				} else {
					if (!AppSettings.getInstance().isWifiOnlyPlay()) {
						activity.playVideo(item.getCwareId(), item.getVideoId());
					} else {
						ToastUtil.show(activity, "请修改播放网络设置");
					}
				}

			} else {
				ToastUtil.show(activity, "请连接网络");
			}
		}
	}

}

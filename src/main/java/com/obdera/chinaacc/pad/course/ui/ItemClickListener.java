package com.obdera.chinaacc.pad.course.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.pad.app.settings.AppSettings;
import com.obdera.chinaacc.pad.course.bean.HistoryItem;
import com.obdera.chinaacc.pad.course.videodb.DownloadDao;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.widget.ToastUtil;

/**
 * A downloaded item (type not -1) plays without any network check. Otherwise it needs a
 * connection, and on mobile data the wifi-only setting must be off.
 */
class ItemClickListener implements AdapterView.OnItemClickListener{

	final HistoryActivity activity;
	
	ItemClickListener(HistoryActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HistoryItem item = activity.histories.get(position);
		// Appending "" gives the String form the download lookup expects.
		String uid = item.getUid() + "";
		String cwId = item.getCwareId() + "";
		int type = DownloadDao.getDownloadType(
				uid, cwId);
		if (type != -1) {
			activity.playVideo(item.getUid(), item.getCwareId());
		} else {
			if (NetworkUtil.isConnected(activity.context)) {
				if (NetworkUtil.isWifi(activity.context)) {
					activity.playVideo(item.getUid(), item.getCwareId());
				} else {
					if (!AppSettings.getInstance().isWifiOnlyPlay()) {
						activity.playVideo(item.getUid(), item.getCwareId());
					} else {
						ToastUtil.showToast(activity, "请修改播放网络设置");
					}
				}

			} else {
				ToastUtil.showToast(activity, "请连接网络");
			}
		}
	}

}

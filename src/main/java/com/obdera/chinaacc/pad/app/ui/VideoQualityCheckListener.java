/*
 * Saves the HD download choice in DownloadSettings as "1" or "0". Checking is accepted only if
 * CPUUtils.checkFeature() passes; otherwise a toast says HD video is not supported and the box is
 * unchecked.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.widget.CompoundButton;

import com.obdera.chinaacc.lplayer.utils.CPUUtils;
import com.obdera.classroom.cwarepackage.download.DownloadSettings;
import com.obdera.frame.widget.ToastUtil;

/**
 * 下载高清视频选项
 */
class VideoQualityCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final SettingActivity activity;

	VideoQualityCheckListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			if(CPUUtils.checkFeature()){
				DownloadSettings.setHdDownload("1");	
			}else{
				ToastUtil.show(activity.context, "您的设备不支持高清视频");
				// Unchecking fires this listener again with false, which also stores "0".
				buttonView.setChecked(false);
				DownloadSettings.setHdDownload("0");	
			}
			
		} else {
			DownloadSettings.setHdDownload("0");
		}

	}
}

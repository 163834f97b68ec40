/*
 * Stores the HD playback setting as "1" or "0" when its checkbox changes. Turning it on is
 * accepted only when CPUUtils.checkFeature() passes; otherwise the user sees a not-supported
 * toast, "0" is saved and the box is unchecked.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.widget.CompoundButton;

import com.obdera.chinaacc.lplayer.utils.CPUUtils;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.frame.widget.ToastUtil;

/**
 * 高清视频选项
 */
class HdCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	private final SettingActivity activity;

	HdCheckChangeListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			if(CPUUtils.checkFeature()){
				AppSettings.getInstance().setHdVideo("1");
			}else{
			  ToastUtil.show(activity.context, "您的设备不支持高清视频");
			  AppSettings.getInstance().setHdVideo("0");
			  // Unchecking here fires this listener again with false, which writes "0" a second
			  // time.
			  buttonView.setChecked(false);
			}
		} else {
			AppSettings.getInstance().setHdVideo("0");
		}

	}
}

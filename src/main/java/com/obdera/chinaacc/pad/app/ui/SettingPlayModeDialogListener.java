/*
 * On click, shows a single-choice video/audio dialog with the saved play mode preselected.
 * PlayModeChoiceListener stores the pick and updates playSettingText, while Cancel only closes the
 * dialog.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.obdera.chinaacc.pad.app.config.AppSettings;

/**
 * 设置默认播放模式
 */
class SettingPlayModeDialogListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingPlayModeDialogListener(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        builder.setTitle("请选择默认播放模式")
	           	.setIcon(android.R.drawable.ic_dialog_info)
	           	.setSingleChoiceItems(new String[] { "视频", "音频" }, AppSettings.getInstance().getPlayMode(), new PlayModeChoiceListener(this))
	           	.setNegativeButton("取消", null)
	           	.show(); 
    }
}

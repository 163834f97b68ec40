/*
 * Saves the default play mode chosen in the dialog from SettingPlayModeDialogListener, mirrors it
 * in the settings label, then dismisses the dialog.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.content.DialogInterface;

import com.obdera.chinaacc.pad.app.config.AppSettings;

/**
 * 设置默认播放模式
 */
class PlayModeChoiceListener implements DialogInterface.OnClickListener {
    final SettingPlayModeDialogListener parent;

    PlayModeChoiceListener(SettingPlayModeDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	// Index 0 stores mode 0 (video); every other index stores mode 1 (audio).
    	if(which == 0){
        	AppSettings.getInstance().setPlayMode(0);
        	parent.activity.playSettingText.setText("视频");
        }else {
        	AppSettings.getInstance().setPlayMode(1);
        	parent.activity.playSettingText.setText("音频");
        };
        dialog.dismiss();
    }
}

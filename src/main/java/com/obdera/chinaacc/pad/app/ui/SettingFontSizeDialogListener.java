/*
 * On click, shows a four-item size dialog, from small to extra large, with the index saved in
 * PaperTextSettings preselected. FontSizeChoiceListener applies the pick, and Cancel leaves the
 * settings unchanged.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.obdera.classroom.cdelplayer.PaperTextSettings;

/**
 * 设置文字的字体大小对话框
 */
class SettingFontSizeDialogListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingFontSizeDialogListener(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        builder.setTitle("请选择讲义字号")
        	.setIcon(android.R.drawable.ic_dialog_info)
        	.setSingleChoiceItems(new String[] { "小", "中", "大", "超大" }, PaperTextSettings.getPaperTextSizeItem(), new FontSizeChoiceListener(this))
        	.setNegativeButton("取消", null)
        	.show();
    }
}

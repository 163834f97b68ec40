/*
 * Applies the handout font size picked in the dialog from SettingFontSizeDialogListener. It
 * updates the label on SettingActivity, stores both the index and the size in PaperTextSettings,
 * then dismisses the dialog.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.content.DialogInterface;

import com.obdera.classroom.cdelplayer.PaperTextSettings;

/**
 * 设置字体大小
 */
class FontSizeChoiceListener implements DialogInterface.OnClickListener {
    final SettingFontSizeDialogListener parent;

    FontSizeChoiceListener(SettingFontSizeDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index to size: 0 gives 70, 1 gives 100, 2 gives 130 and 3 gives 160. Any other index
        // keeps 100 and leaves the label unchanged, while the raw index is still stored.
        int size = 100;
        if(which == 0){
        	parent.activity.paperSizeText.setText("小");
        	size = 70;
        }else {
        	size = 100;
        };
        if(1 == which){
        	parent.activity.paperSizeText.setText("中");
        	size = 100;
        }
        if(2 == which){
        	parent.activity.paperSizeText.setText("大");
        	size = 130;
        }
        if(3 == which){
        	parent.activity.paperSizeText.setText("超大");
        	size = 160;
        }
        PaperTextSettings.setPaperTextSizeItem(which);
        PaperTextSettings.setPaperTextSize(size);
        dialog.dismiss();
    }
}

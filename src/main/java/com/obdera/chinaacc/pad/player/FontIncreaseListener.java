/*
 * Steps the paper view font up one size on the ladder 40, 70, 100, 130, 160, and stores each new
 * size in PaperTextSettings. At 160 it shows a maximum-font toast and stores 160 again. Unlike the
 * decrease button, it records no tracking event, and any size off the ladder leaves everything
 * unchanged.
 */
package com.obdera.chinaacc.pad.player;

import android.view.View;
import android.view.View.OnClickListener;

import com.obdera.chinaacc.pad.R;
import com.obdera.classroom.cdelplayer.PaperTextSettings;
import com.obdera.frame.widget.ToastUtil;

/**
 * 试卷字体调大
 * 
 */

class FontIncreaseListener implements OnClickListener {
    final PlayController controller;
    
    FontIncreaseListener(PlayController controller) {
        this.controller = controller;
    }
    
    @Override
    public void onClick(View v) {
        // The size is read before it is set, so each click advances one step; for example, 70
        // becomes 100, not 130.
        if (controller.paperView.getFontSize() == 40) {
            controller.paperView.setFontSize(70);
            PaperTextSettings.setPaperTextSize(70);
        } else if (controller.paperView.getFontSize() == 70) {
            controller.paperView.setFontSize(100);
            PaperTextSettings.setPaperTextSize(100);
        } else if (controller.paperView.getFontSize() == 100) {
            controller.paperView.setFontSize(130);
            PaperTextSettings.setPaperTextSize(130);
        } else if (controller.paperView.getFontSize() == 130) {
            controller.paperView.setFontSize(160);
            PaperTextSettings.setPaperTextSize(160);
        } else if (controller.paperView.getFontSize() == 160) {
            String maxFont = controller.getString(R.string.player_max_font);
            ToastUtil.show(controller.getApplicationContext(), maxFont);
            PaperTextSettings.setPaperTextSize(160);
        }
    }
}

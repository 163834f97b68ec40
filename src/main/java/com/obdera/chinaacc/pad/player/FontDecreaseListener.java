/*
 * Steps the paper view font down one size on the ladder 160, 130, 100, 70, 40, and stores each new
 * size through PaperTextSettings. It then records a study-tracking event that carries the
 * resulting font size and the background color. At 40 it shows a minimum-font toast, stores 40
 * again and still records the event.
 */
package com.obdera.chinaacc.pad.player;

import android.view.View;
import android.view.View.OnClickListener;

import com.obdera.tracking.StudyTracker;
import com.obdera.tracking.constant.TrackAction;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.classroom.cdelplayer.PaperTextSettings;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.widget.ToastUtil;

/**
 * 试卷字体调小
 * 
 */

class FontDecreaseListener implements OnClickListener {
    
    final PlayController controller;

    FontDecreaseListener(PlayController controller) {
        this.controller = controller;
    }
    
    @Override
    public void onClick(View v) {
        // Each branch tests the size before changing it, so one click moves exactly one step; for
        // example, 130 becomes 100. A size off the ladder, such as 90, matches no branch and
        // reaches the final return, so nothing changes and no event is recorded.
        if (controller.paperView.getFontSize() == 70) {
            controller.paperView.setFontSize(40);
            PaperTextSettings.setPaperTextSize(40);
        } else if (controller.paperView.getFontSize() == 100) {
            controller.paperView.setFontSize(70);
            PaperTextSettings.setPaperTextSize(70);
        } else if (controller.paperView.getFontSize() == 130) {
            controller.paperView.setFontSize(100);
            PaperTextSettings.setPaperTextSize(100);
        } else if (controller.paperView.getFontSize() == 160) {
            controller.paperView.setFontSize(130);
            PaperTextSettings.setPaperTextSize(130);
        } else if (controller.paperView.getFontSize() == 40) {
            String minFont = controller.getString(R.string.player_min_font);
            ToastUtil.show(controller.getApplicationContext(), minFont);
            PaperTextSettings.setPaperTextSize(40);
        } else {
            return;
        }
        // The tracking detail is the size string followed directly by the color string, with no
        // separator. The position is sent in whole seconds by integer division, so 65500 ms gives
        // "65".
        String backgroundColor = PaperTextSettings.getBackgroundColor();
        String fontSize = "" + controller.paperView.getFontSize();
        // Any exception while building or sending the event, such as a null current video, is only
        // logged, so the font change already applied stays in place.
        try {
            StudyTracker.record(UserSession.getUserId(), 
                    controller.cwareId,
                    controller.playState.getCurrentVideo().getVideoId(), 
                    TrackAction.CHANGE_VIDEO_EFFECT, 
                    "" + controller.player.getCurrentPosition() / 1000, 
                    "", 
                    "", 
                    fontSize + "" + backgroundColor, 
                    "", 
                    controller.getPlayType());
        } catch (Exception e) {
            DebugMode.error(controller.logTag, e.toString());
        }
    }
}

/*
 * On a playlist click, this listener replays the current item of the play state, but only once the
 * player is prepared. String entries in the list are skipped. For a video, the play state is reset
 * and playback starts if the user has purchased or the free flag is not "0". Otherwise it offers a
 * purchase dialog to logged-in users and a login dialog to everyone else.
 */
package com.obdera.chinaacc.pad.player;

import android.view.View;
import android.view.View.OnClickListener;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.entity.VideoItem;

import java.util.List;

/**
 * 播放列表项点击
 * 
 */

class PlayItemClickListener implements OnClickListener {
    final PlayController controller;
    
    PlayItemClickListener(PlayController controller) {
        this.controller = controller;
    }
    
    @Override
    public void onClick(View v) {
        if (controller.player.isPrepared()) {
            List<?> videos = controller.playState.getPlayList();
            int index = controller.playState.getCurrentIndex();
            Object item =  videos.get(index);
            if (item instanceof String) {
                return;
            }
            VideoItem video = (VideoItem) item;
            // The state is reset before the access check, so even a blocked attempt clears the
            // previous playback state.
            controller.resetPlayState();
            if (UserSession.hasPurchased() || !video.getFreeFlag().equals("0")) {
                controller.playCurrent();
            } else {
                if (UserSession.isLogin()) {
                    controller.showPurchaseDialog();
                } else {
                    controller.showLoginDialog(controller.getString(R.string.global_please_login));
                }
            }
        }
    }
}

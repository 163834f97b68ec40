/*
 * Reacts to messages posted to the tutoring chooser; message 22 reloads the majors from the
 * shopping DAO and redraws the list, and other codes are ignored.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.os.Handler;
import android.os.Message;

class ChooseHandler extends Handler {
    final ChooseTutoringActivty activity;

    ChooseHandler(ChooseTutoringActivty activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // the majors have been loaded
            case 22:
                // The majors field must be filled before showMajorList runs, since the list is
                // drawn from it.
                activity.majors = activity.shoppingDao.loadMajors();
                activity.showMajorList();
                break;
        }
    }
}

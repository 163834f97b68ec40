/*
 * Handles RecordActivity's messages. Message 21 loads the centers for the current course and user
 * and passes them to the controller. Message 32 loads the submitted papers for the center id in
 * obj.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.exam.entity.Paper;

import java.util.ArrayList;

/**
 * 外部传递的消息
 */
class RecordHandler extends Handler {
    final RecordActivity activity;

    /**
     * @param record
     */
    RecordHandler(RecordActivity record) {
        this.activity = record;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 21:
            activity.presenter.showCenters(activity.dataStore
                    .getCenters(activity.currentCourseId, UserSession.getUid()));
            break;
        // 请求某一章的试卷列表
        case 32:
            // The center id is kept in baseTitle and also used as the DAO key.
            activity.baseTitle = (String) msg.obj;
            ArrayList<Paper> papers = activity.dataStore.getSubmittedPapers(
                    activity.baseTitle, UserSession.getUid());
            activity.view.onPapersLoaded(activity.baseTitle, papers);
            // An empty result shows the empty state; otherwise the loading indicator is hidden,
            // which showRecords also does when the id matches.
            if (papers.isEmpty()) {
                activity.showEmpty();
            } else {
                activity.hideLoading();
            }
            break;

        }
        super.handleMessage(msg);
    }
}

/*
 * Background thread that reads the majors from MajorDb and posts the outcome to the given handler,
 * keeping the database read off the UI thread.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.pad.app.model.Chapter;
import com.obdera.chinaacc.pad.app.db.MajorDb;

import java.util.List;

/**
 * 答疑专业界面-读取专业数据
 */
class FaqMajorLoadThread extends Thread {

    final FaqMajorActivity activity;
    final Handler handler;

    FaqMajorLoadThread(FaqMajorActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        List<Chapter> resultdb = MajorDb.loadMajors();
        Message msg = new Message();
        // A null result and an empty result are both reported as 1102, so the handler never
        // receives an empty list.
        if (resultdb != null && resultdb.size() > 0) {
            msg.what = 1101;
            msg.obj = resultdb;
        } else {
            msg.what = 1102;
        }
        handler.sendMessage(msg);
    }

}

/*
 * Task callback that checks the loader's result once the task finishes and posts message 50 to the
 * given handler when that result is a non-empty list; errors are only logged.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.os.Handler;

import com.obdera.chinaacc.pad.app.request.DataLoader;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.task.TaskCallback;

import java.util.List;

class BoardDataCallback implements TaskCallback {

    final FaqBoardActivity activity;

    private final DataLoader loader;

    private final Handler handler;

    BoardDataCallback(FaqBoardActivity activity, DataLoader loader, Handler handler) {
        this.activity = activity;
        this.loader = loader;
        this.handler = handler;
    }

    @Override
    public void onError(Throwable e) {
        DebugMode.logError(activity.tag, e.toString());
    }

    @Override
    public void onComplete() {
        try {
            // If the result is not a List, this cast throws ClassCastException, and the catch
            // below logs it.
            List<Object> data = (List<Object>) loader.getData();
            // A null or empty result sends no message.
            if (data != null && data.size() > 0) {
                handler.sendEmptyMessage(50);
                return;
            }
        } catch (Exception e) {
            DebugMode.logError(activity.tag, e.toString());
        }
    }
}

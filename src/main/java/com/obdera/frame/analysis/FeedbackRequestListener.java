/*
 * Bridges a feedback RequestTask's outcome to the caller's DataCallback. On error it resolves a
 * readable message and reports failure; on success it passes the task's result along. With a null
 * callback both methods do nothing, not even logging.
 */
package com.obdera.frame.analysis;

import android.text.TextUtils;

import com.obdera.frame.net.VolleyErrorHelper;
import com.obdera.frame.api.DataCallback;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.net.RequestListener;
import com.obdera.frame.net.RequestTask;

/**
 * 功能：用户反馈请求监听
 */
class FeedbackRequestListener implements RequestListener {
    final FeedbackSubmitter owner;
    final DataCallback callback;
    final RequestTask request;

    FeedbackRequestListener(FeedbackSubmitter owner, DataCallback callback,
            RequestTask request) {
        this.owner = owner;
        this.callback = callback;
        this.request = request;
    }

    /**
     * 反馈提交失败回调
     */
    @Override
    public void onError(Throwable error) {
        // 回调函数更新UI
        if (callback != null) {
            // The throwable is turned into text using the submitter's activity. An empty text is
            // replaced with a generic failure message, so onFailure never gets a blank string.
            String errMsg = VolleyErrorHelper.getMessage(error, owner.activity);
            if (TextUtils.isEmpty(errMsg)) {
                errMsg = "提交失败";
            }
            DebugMode.error("AFeedback", errMsg);
            callback.onFailure(errMsg);
        }
    }

    /**
     * 反馈提交成功回调
     */
    @Override
    public void onSuccess() {
        // 回调函数更新UI
        if (callback != null) {
            // The result is read from the task this listener was registered on, so it must be
            // built with that same task.
            callback.onSuccess(request.getResult());
        }
    }
}

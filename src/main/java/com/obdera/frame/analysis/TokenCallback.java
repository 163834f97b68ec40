/*
 * Listens for the token upload task. It logs the outcome under the AToken tag and forwards the
 * failure message or String result to an optional DataCallback. It changes no stored preference or
 * cache state.
 */
package com.obdera.frame.analysis;

import com.obdera.frame.net.VolleyErrorHelper;
import com.obdera.frame.api.DataCallback;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.net.RequestListener;
import com.obdera.frame.net.RequestTask;

class TokenCallback implements RequestListener {

    final TokenUploader uploader;
    final DataCallback callback;
    final RequestTask request;
    TokenCallback(TokenUploader uploader, DataCallback callback, RequestTask request) {
        this.uploader = uploader;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onError(Throwable error) {
        // The message is forwarded with no fallback for empty text, unlike the sign and phone-info
        // listeners.
        String errMsg = VolleyErrorHelper.getMessage(error,
                uploader.context);
        DebugMode.error("AToken", "提交Token失败" + errMsg);
        // 回调函数更新UI
        if (callback != null) {
            callback.onFailure(errMsg);
        }
    }

    @Override
    public void onSuccess() {
        String result = (String) request.getResult();
        DebugMode.info("AToken", "提交token成功："
                + result);

        // 回调函数更新UI
        if (callback != null) {
            callback.onSuccess((Object) result);
        }
    }
}

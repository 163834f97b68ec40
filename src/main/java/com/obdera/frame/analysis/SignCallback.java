/*
 * Listens for the signature-check request. Errors are logged and reported with a fallback text. On
 * success the URL is marked updated in CacheUpdater, the callback is notified, and the result goes
 * to SignChecker.handleResponse.
 */
package com.obdera.frame.analysis;

import android.text.TextUtils;

import com.obdera.frame.net.VolleyErrorHelper;
import com.obdera.frame.api.DataCallback;
import com.obdera.frame.cache.CacheUpdater;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.net.RequestListener;
import com.obdera.frame.net.RequestTask;

/**
 * 功能： 签名校验请求回调
 */
class SignCallback implements RequestListener {
    final SignChecker checker;
    final DataCallback callback;
    final RequestTask request;
    final String sign;

    SignCallback(SignChecker checker, DataCallback callback, RequestTask request,
            String sign) {
        this.checker = checker;
        this.callback = callback;
        this.request = request;
        this.sign = sign;
    }

    @Override
    public void onError(Throwable error) {
        String errMsg = VolleyErrorHelper.getMessage(error, checker.context);
        if (TextUtils.isEmpty(errMsg)) {
            errMsg = "提交签名失败";
        }
        DebugMode.error("ASign", errMsg);
        // 回调函数更新UI
        if (callback != null) {
            callback.onFailure(errMsg);
        }
    }

    @Override
    public void onSuccess() {
        String result = (String) request.getResult();
        // 记录本次请求
        CacheUpdater.markUpdated(sign);

        if (callback != null) {
            callback.onSuccess((Object) result);
        }
        // This runs after the callback, so the callback sees the raw result even if handleResponse
        // then opens a download page and exits the app.
        checker.handleResponse(result);
    }
}

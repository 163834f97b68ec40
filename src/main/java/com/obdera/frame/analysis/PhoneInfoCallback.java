/*
 * Listens for the phone-info upload. On error it logs a message, with a fixed fallback, and
 * reports failure. On success it clears the stored phone info and marks the request key updated in
 * CacheUpdater, then notifies the callback.
 */
package com.obdera.frame.analysis;

import android.text.TextUtils;

import com.obdera.frame.net.VolleyErrorHelper;
import com.obdera.frame.api.DataCallback;
import com.obdera.frame.app.Preference;
import com.obdera.frame.cache.CacheUpdater;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.net.RequestListener;
import com.obdera.frame.net.RequestTask;

class PhoneInfoCallback implements RequestListener {
    final PhoneInfoUploader uploader;
    final DataCallback callback;
    final RequestTask request;
    /**
     * Holds the value passed as phoneInfo. PhoneInfoUploader passes its request URL here, and
     * CacheUpdater uses it as the key.
     */
    final String json;
    PhoneInfoCallback(PhoneInfoUploader uploader, DataCallback callback, RequestTask request, String phoneInfo) {
        this.uploader = uploader;
        this.callback = callback;
        this.request = request;
        this.json = phoneInfo;
    }

    @Override
    public void onError(Throwable error) {
        String errMsg = VolleyErrorHelper.getMessage(error,
                uploader.context);
        if (TextUtils.isEmpty(errMsg)) {
            errMsg = "提交手机信息失败：";
        }
        DebugMode.error("APhoneInfo", errMsg);
        // 回调函数更新UI
        if (callback != null) {
            callback.onFailure(errMsg);
        }
    }

    @Override
    public void onSuccess() {
        String result = (String) request.getResult();
        DebugMode.info("APhoneInfo", "提交手机信息成功："
                + result);
        // Emptying the stored phone-info preference drops the run records just sent. On error this
        // line is not reached and the stored value is left unchanged.
        Preference.setPhoneInfo("");
        CacheUpdater.markUpdated(json);

        // 回调函数更新UI
        if (callback != null) {
            callback.onSuccess((Object) result);
        }
    }
}

/*
 * Listens for the union ID upload task. It logs the outcome under the AUpdateAppMemberLevel tag
 * and forwards it to an optional DataCallback.
 */
package com.obdera.frame.analysis;

import com.obdera.frame.net.VolleyErrorHelper;
import com.obdera.frame.api.DataCallback;
import com.obdera.frame.app.Preference;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.net.RequestListener;
import com.obdera.frame.net.RequestTask;

class MemberLevelCallback implements RequestListener {

    final MemberLevelUploader uploader;
    final DataCallback callback;
    final RequestTask request;

    MemberLevelCallback(MemberLevelUploader uploader, DataCallback callback, RequestTask request) {
        this.uploader = uploader;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onError(Throwable error) {
        // The message is passed on as is, with no fallback text for an empty result.
        String errMsg = VolleyErrorHelper.getMessage(error,
                uploader.context);
        DebugMode.error("AUpdateAppMemberLevel",
                        "提交联盟ID失败：" + errMsg);
        // 回调函数更新UI
        if (callback != null) {
            callback.onFailure(errMsg);
        }
    }

    @Override
    public void onSuccess() {
        String result = (String) request.getResult();
        DebugMode.info("AUpdateAppMemberLevel",
                        "提交联盟ID成功：" + result);
        // Clearing this preference makes later MemberLevelUploader.upload calls skip the request
        // entirely. On error the flag stays set, so the next upload call tries again.
        Preference.setNeedUploadMemberLevel(false);

        // 回调函数更新UI
        if (callback != null) {
            callback.onSuccess((Object) result);
        }
    }
}

/*
 * Uploads the device's union ID. It does so only when the stored need-upload preference is set,
 * the ID is non-empty and not the text "null", and the network is available. It then sets the
 * REQUEST_MEMBERLEVEL params and starts a task whose MemberLevelCallback clears the preference on
 * success.
 */
package com.obdera.frame.analysis;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.frame.api.DataCallback;
import com.obdera.frame.app.Preference;
import com.obdera.frame.config.RequestType;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.net.RequestParam;
import com.obdera.frame.net.RequestTask;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.util.PhoneUtil;

/**
 * 功能：上传联盟ID
 */
public class MemberLevelUploader {
    /** context */
    Context context;

    public MemberLevelUploader(Context context) {
        this.context = context;
    }

    /**
     * 上传联盟ID
     */
    public void upload() {
        // The null callback means nothing is notified; only logging and the preference update
        // happen.
        upload(null);
    }

    /**
     * 上传联盟ID并添加回调
     */
    public void upload(DataCallback<String> callback) {
        boolean needUpload = Preference.needUploadMemberLevel();
        if (needUpload) {
            String unionID = PhoneUtil.getUnionId(context);
            // equalsIgnoreCase rejects "null" and "NULL" alike. In those cases, or when the ID is
            // empty, only a warning is logged and no request is made.
            if (!TextUtils.isEmpty(unionID)
                    && !"null".equalsIgnoreCase(unionID)) {
                // 联盟ID检查之前检查网络
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    // Returning here comes before onStart, so the callback hears nothing, and the
                    // preference stays set for a later call.
                    return;
                }
                // 构造请求参数
                RequestType.REQUEST_MEMBERLEVEL.params = new RequestParam.RequestBuilder().setData(unionID).build();
                // 使用回调函数更新UI
                if (callback != null) {
                    callback.onStart();
                }
                // 发送请求提交联盟ID
                RequestTask<String> request = new RequestTask<String>(RequestType.REQUEST_MEMBERLEVEL);
                request.setListener(new MemberLevelCallback(this, callback, request));
                request.start();
            } else {
                DebugMode.warn("AUpdateAppMemberLevel",
                                "联盟ID为空！");
            }
        }
    }
}

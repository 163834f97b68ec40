/*
 * Uploads a caller-supplied token JSON string. After a network check and optional onStart, it
 * stores the JSON as the params of the shared REQUEST_TOKEN type and starts a plain RequestTask
 * with a TokenCallback.
 */
package com.obdera.frame.analysis;

import android.content.Context;

import com.obdera.frame.api.DataCallback;
import com.obdera.frame.config.RequestType;
import com.obdera.frame.net.RequestParam;
import com.obdera.frame.net.RequestTask;
import com.obdera.frame.util.NetworkUtil;

/**
 * 功能：提交Token上传
 */
public class TokenUploader {
    /** context */
    Context context;

    public TokenUploader(Context context) {
        this.context = context;
    }

    /**
     * 上传Token
     */
    public void upload(String json) {
        upload(json, null);
    }

    /**
     * 上传Token并添加回调
     */
    public void upload(String json, DataCallback<String> callback) {
        // 提交Token之前检查网络
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // Returning here comes before onStart, so a given callback hears nothing.
            return;
        }
        // 使用回调函数更新UI
        if (callback != null) {
            callback.onStart();
        }
        // 构造请求参数

        RequestType.REQUEST_TOKEN.params = new RequestParam.RequestBuilder().setData(json).build();

        // 发送请求提交Token
        RequestTask<String> request = new RequestTask<String>(RequestType.REQUEST_TOKEN);
        request.setListener(new TokenCallback(this, callback, request));
        request.start();
    }
}

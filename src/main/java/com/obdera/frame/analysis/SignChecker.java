/*
 * Checks the app's signature with the server. check gets the REQUEST_CHECKSIGN URL and starts a
 * SignRequest only if CacheUpdater reports that URL expired and the network is up. SignCallback
 * then marks the URL updated and passes the body to handleResponse. There a JSON code of "0" leads
 * to a toast, a VIEW intent for downloadpath and an app exit; "1" only logs.
 */
package com.obdera.frame.analysis;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obdera.frame.api.DataCallback;
import com.obdera.frame.cache.CacheUpdater;
import com.obdera.frame.app.RequestHelper;
import com.obdera.frame.config.RequestType;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.net.RequestTask;
import com.obdera.frame.util.AppUtil;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;

import org.json.JSONObject;

/**
 * 功能：签名校验
 * 校验签名是否和服务器一致，如果一致，表示不用更新APK，反之则下载
 */
public class SignChecker {
    /** context */
    Context context;

    public SignChecker(Context context) {
        this.context = context;
    }

    /**
     * 校验签名
     */
    public void check() {
        check(null);
    }

    /**
     * 校验签名并添加回调
     */
    public void check(DataCallback<String> callback) {
        // 获取校验签名的请求地址
        RequestHelper sender = new RequestHelper(context);
        // The URL also serves as the CacheUpdater expiry key.
        String sign = sender
                .getRequestUrl(RequestType.REQUEST_CHECKSIGN);
        // 检查是否需要重新请求
        if (CacheUpdater.isExpired(1, sign)) {
            try {
                // 提交签名之前检查网络
                if (!NetworkUtil.isNetworkAvailable(context)) {// 网络不可用时返回
                    return;
                }
                // 使用回调函数更新UI
                if (callback != null) {
                    callback.onStart();
                }

                RequestTask<String> request = new SignRequest(this,
                        RequestType.REQUEST_CHECKSIGN, sign, sender);
                request.setListener(new SignCallback(this, callback, request,
                        sign));
                request.start();
            } catch (Exception e) {
                DebugMode.error("ASign",
                                "提交签名失败" + e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * E.g. {"code":"0","downloadpath":"..."} takes the update path and {"code":"1"} only logs. Any
     * other code, or an empty result, does nothing.
     */
    public void handleResponse(String result) {
        if (StringUtil.isNotEmpty(result)) {
            try {
                JSONObject signObj = new JSONObject(result);
                // getString throws when a key is missing. So a body without code, or a "0" body
                // without downloadpath, ends in the catch with only a log.
                String code = signObj.getString("code");
                // 如果code为0则表示签名错误
                if ("0".equals(code)) {
                    String downloadpath = signObj
                            .getString("downloadpath");
                    // APK更新
                    ToastUtil.show(context, "请使用官方客户端！");
                    if (StringUtil.isNotEmpty(downloadpath)) {
                        Intent intent = new Intent(
                                Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(downloadpath));
                        // NEW_TASK is needed because context may not be an Activity. Starting an
                        // activity from a non-Activity Context without this flag throws.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        // The app exits right after handing off the download link. With an empty
                        // path only an error is logged and the app keeps running.
                        AppUtil.exitApp(context);
                    } else {
                        DebugMode.error("ASign",
                                        "apk下载路径错误");
                    }
                    // 如果code为1则表示验签通过
                } else if ("1".equals(code)) {
                    DebugMode.info("ASign",
                                    "验签通过");
                }
            } catch (Exception e) {
                e.printStackTrace();
                DebugMode.info("ASign",
                                e.toString());
            }
        }
    }

}

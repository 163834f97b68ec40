/*
 * Uploads device details plus recorded app-run entries. After a network check and onStart, it
 * builds a JSON body and stores it as the params of the shared REQUEST_PHONE type. It then takes
 * the URL from RequestHelper and starts a PhoneInfoRequest. The PhoneInfoCallback attached to it
 * gets that URL as its CacheUpdater key.
 */
package com.obdera.frame.analysis;

import android.content.Context;

import com.obdera.frame.api.DataCallback;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.app.RequestHelper;
import com.obdera.frame.config.RequestType;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.net.RequestParam;
import com.obdera.frame.net.RequestTask;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.util.PhoneUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：手机信息上传
 */
public class PhoneInfoUploader {
    /** context */
    Context context;

    public PhoneInfoUploader(Context context) {
        this.context = context;
    }

    /**
     * 上传手机信息
     */
    public void upload(String phoneInfo) {
        upload(phoneInfo, null);
    }

    /**
     * 上传手机信息并添加回调
     */
    public void upload(String phoneInfo, DataCallback<String> callback) {
        // 提交手机信息之前检查网络
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        // 使用回调函数更新UI
        if (callback != null) {
            callback.onStart();
        }

        DebugMode.error("APhoneInfo", "upload  APhoneInfo=" + phoneInfo);
        RequestType request = RequestType.REQUEST_PHONE;
        // 构造请求参数
        String json = buildPhoneInfoJson(phoneInfo);
        // The JSON is stored before the task starts, because the Volley request's getParams asks
        // RequestHelper for REQUEST_PHONE parameters.
        RequestType.REQUEST_PHONE.params = new RequestParam.RequestBuilder().setData(
                json).build();

        RequestHelper sender = new RequestHelper(context);
        // Despite the name sign, this is the REQUEST_PHONE URL. It is both the request target and
        // the key marked after success.
        String sign = sender.getUrl(request);
        RequestTask<String> req = new PhoneInfoRequest(this,
                RequestType.REQUEST_PHONE, sign, sender, request);
        req.setListener(new PhoneInfoCallback(this, callback, req, sign));
        req.start();
    }

    /**
     * 构建手机信息json
     * 
     */
    private String buildPhoneInfoJson(String phoneInfo) {
        String deviceId = PhoneUtil.getDeviceId(context);
        // appVersion holds the system version and fills the phone's version field. appVerstion
        // holds the app version that goes into each run record.
        String appVersion = PhoneUtil.getSystemVersion(context);
        String brand = PhoneUtil.getBrand(context);
        String resolution = PhoneUtil.getResolution(context);
        String operations = PhoneUtil.getOperator(context);
        String appVerstion = PhoneUtil.getAppVersion(context);

        // If any step below throws, "" is returned and stored as the request data. A null
        // phoneInfo, for example, throws at split and ends up here.
        String json = "";
        JSONObject jsonObj = new JSONObject();
        try {
            // 1.封装手机信息
            JSONObject phoneObj = new JSONObject();
            phoneObj.put("deviceid", deviceId);
            // The platform key is added only when ConfigManager has properties; otherwise it is
            // absent from the phone object.
            if (ConfigManager.getInstance().getProperties() != null) {
                phoneObj.put("platform", "1");
            }
            phoneObj.put("version", appVersion);
            phoneObj.put("brand", brand);
            phoneObj.put("resolution", resolution);

            jsonObj.put("phone", phoneObj);

            // 2.封装每一条运行记录，格式为 网络#运行时间，以逗号分隔
            JSONArray arrayObject = new JSONArray();
            // E.g. "wifi#120,4g#30,bad" gives two run objects; "bad" has no '#' and is skipped.
            // Text after a second '#' is ignored. An empty string yields an empty apprun array.
            String[] msg = phoneInfo.split(",");
            for (String info : msg) {
                String[] temp = info.split("#");
                if (temp.length > 1) {
                    JSONObject jsonObj1 = new JSONObject();
                    String network = temp[0];
                    String runTime = temp[1];
                    jsonObj1.put("network", network);
                    jsonObj1.put("runtime", runTime);
                    jsonObj1.put("operatorer", operations);
                    jsonObj1.put("appversion", appVerstion);
                    arrayObject.put(jsonObj1);
                }
            }
            jsonObj.put("apprun", arrayObject);
            json = jsonObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
            DebugMode.error("APhoneInfo", e.toString());
        }
        return json;
    }
}

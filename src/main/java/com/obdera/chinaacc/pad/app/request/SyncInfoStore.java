/*
 * Builds signed request URLs for each ApiType. getBaseUrl joins the configured courseapi host with
 * a per-endpoint path read from properties. getUrl adds per-call parameters (a random value,
 * platformSource, a formatted timestamp and session ids) plus a pkey hash over selected values and
 * a private key, then passes them to buildUrl. Every endpoint except REQUEST_KEY takes its private
 * key from AppSettings, and the session values come from UserSession at call time. Other
 * RequestTypes fall through to the ApiStore implementation.
 */
package com.obdera.chinaacc.pad.app.request;

import android.content.Context;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.frame.api.ApiStore;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.model.RequestType;
import com.obdera.frame.request.RequestConfig;
import com.obdera.frame.util.AppUtil;
import com.obdera.frame.util.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SyncInfoStore extends ApiStore {

    public SyncInfoStore(Context context) {
        super(context);
    }

    @Override
    public String getUrl(RequestType type) {
        // This stays empty for an ApiType missing from the switch, though each current constant
        // has a case.
        String url = "";
        if (type instanceof ApiType) {
            ApiType apiType = (ApiType) type;
            // One timestamp is taken per call and used both as a parameter and inside the hash, so
            // the value sent and the value hashed are identical.
            String time = DateUtil.format(new Date());
            Map<String, String> params = new HashMap<>();
            // Can be negative, because nextLong covers the full long range.
            String random = String.valueOf(new Random().nextLong());
            params.put("random", random);
            params.put("platformSource", "7");
            String uid = UserSession.getUid();
            String version = AppUtil.getVersionName(context);
            // Read from the shared enum field; for Video it supplies cwID.
            RequestConfig config = apiType.params;
            switch (apiType) {
                case Free_Cware:
                    // The hash input is a plain concatenation in a fixed order (subject id, then
                    // time, then private key), so reordering changes pkey. Unlike most cases, this
                    // endpoint sends the time as "ptime".
                    String key = HashUtil.hash(UserSession.getSubjectId() + time
                            + AppSettings.getInstance().getPrivateKey());
                    params.put("pkey", key);
                    params.put("ptime", time);
                    params.put("courseID", UserSession.getSubjectId());
                    // Sends the version code, whereas REQUEST_KEY sends the version name.
                    params.put("version", AppUtil.getVersionCode(context) + "");
                    url = buildUrl(getBaseUrl(type), params);
                    break;
                case Subject:
                    String keySubject = HashUtil.hash(UserSession.getSid() + time + AppSettings.getInstance().getPrivateKey());
                    params.put("pkey", keySubject);
                    params.put("time", time);
                    params.put("sid", UserSession.getSid());
                    params.put("version", AppUtil.getVersionCode(context) + "");
                    url = buildUrl(getBaseUrl(type), params);
                    break;
                case Cware:
                    params.put("time", time);
                    params.put("eduSubjectID", UserSession.getSubjectId());
                    params.put("sid", UserSession.getSid());
                    // Here sid comes before subject id, then time, then the key.
                    String keyCware = HashUtil.hash(UserSession.getSid()+UserSession.getSubjectId()
                            + time + AppSettings.getInstance().getPrivateKey());
                    params.put("pkey", keyCware);
                    url = buildUrl(getBaseUrl(type), params);
                    break;
                case Video:
                    // cwID is added only when a config has been set.
                    if (config != null) {
                        params.put("cwID", config.getId());
                    }
                    String pkeyVideo;
                    // A logged-in user gets getType "2", with the user name in both the parameters
                    // and the hash. Otherwise getType is "1" and the hash has no user name. The
                    // digit is prepended to the hash input, for example "2" + name + cwID + time +
                    // key.
                    if (UserSession.isLoggedIn()) {
                        params.put("getType", "2");
                        params.put("username", UserSession.getUserName());
                        pkeyVideo = HashUtil.hash("2" + UserSession.getUserName()
                                + config.getId() + time
                                + AppSettings.getInstance().getPrivateKey());
                    } else {
                        params.put("getType", "1");
                        pkeyVideo = HashUtil.hash("1" + config.getId() + time
                                + AppSettings.getInstance().getPrivateKey());
                    }
                    params.put("pkey", pkeyVideo);
                    params.put("time", time);
                    params.put("sid", UserSession.getSid());
                    params.put("type", "0");
                    url = buildUrl(getBaseUrl(type), params);
                    break;
                case Class_Sequence:
                    params.put("time", time);
                    // This endpoint signs only the time and the private key.
                    String classKey = HashUtil.hash(time + AppSettings.getInstance().getPrivateKey());
                    params.put("pkey", classKey);
                    url = buildUrl(getBaseUrl(type), params);
                    break;
                case Course_State:
                    params.put("time", time);
                    // uid was read from the session before the switch, and Course_State is the
                    // only case that sends it.
                    params.put("uid", uid);
                    params.put("subjectID", UserSession.getSubjectId());
                    String keyes = HashUtil.hash(uid + UserSession.getSubjectId() + time + AppSettings.getInstance().getPrivateKey());
                    params.put("pkey", keyes);
                    url = buildUrl(getBaseUrl(type), params);
                    break;
                case Major:
                    // The literal "0" prefix in the hash is the same value sent as deviceID.
                    String majorKey = HashUtil.hash("0" + time + AppSettings.getInstance().getPrivateKey());
                    params.put("pkey", majorKey);
                    params.put("time", time);
                    params.put("deviceID", "0");
                    url = buildUrl(getBaseUrl(type), params);
                    break;
                case REQUEST_KEY:
                    // Signs with the SSO_PRIVATE_KEY property instead of the AppSettings key, with
                    // "7" prepended, which is the platformSource value.
                    String tip =  properties.getProperty("SSO_PRIVATE_KEY");
                    String keyKey = HashUtil.hash("7" + version + time + tip);
                    params.put("pkey", keyKey);
                    params.put("time", time);
                    // Overwrites the platformSource set above with the same value.
                    params.put("platformSource", "7");
                    params.put("version", version);
                    url = buildUrl(getBaseUrl(type), params);
                    break;
            }


            // When this static flag is set, each ApiType URL is logged along with its label.
            if (logEnabled) {
                DebugMode.log("RequestApi", apiType.label + " url=" + url);
            }
        } else {
            url = super.getUrl(type);
        }
        return url;
    }

    /**
     * 每种请求的固定键：不带 random、time 等参数的接口地址。
     */
    public String getSyncKey(RequestType type) {
        return getBaseUrl(type);
    }

    @Override
    public String getBaseUrl(RequestType type) {
        // If a property is missing, getProperty returns null, and the string concatenation then
        // contains the text "null".
        String url = "";
        if (type instanceof ApiType) {
            ApiType apiType = (ApiType) type;
            switch (apiType) {
                case Cware:
                    url = properties.getProperty("courseapi") + properties.getProperty("COURSE_CWARE_INTERFACE");
                    break;
                case Free_Cware:
                    url = properties.getProperty("courseapi") + properties.getProperty("COURSE_SUBJECT_INTERFACE");
                    break;
                case Video:
                    url = properties.getProperty("courseapi") + properties.getProperty("COURSE_MYVIDEO_INTERFACE");
                    break;
                case Class_Sequence:
                    url = properties.getProperty("courseapi") + properties.getProperty("COURSE_GET_CWARE_CLASS_NAME");
                    break;
                case Major:
                    url = properties.getProperty("courseapi") + properties.getProperty("COURSE_MAJOR_INTERFACE");
                    break;
                case Subject:
                    url = properties.getProperty("courseapi") + properties.getProperty("COURSE_MYSUBJECT_INTERFACE");
                    break;
                case Course_State:
                    url = properties.getProperty("courseapi") + properties.getProperty("USER_COURSE_REPORT");
                    // For zygj sessions the report path is replaced by a separate property.
                    if (UserSession.isZygj()) {
                        url = properties.getProperty("courseapi") + properties.getProperty("USER_COURSE_REPORT_ZYGJ");
                    }
                    break;
                case REQUEST_KEY:
                    url = properties.getProperty("courseapi") + properties.getProperty("SPLASH_PRIVATE_KEY");
                    break;
            }
            // Trimming strips stray whitespace carried over from the property values.
            url = url.trim();
        } else {
            url = super.getBaseUrl(type);
        }
        return url;
    }

    /**
     * An alias of getSyncKey, so it also returns the base URL.
     */
    public String getValue(RequestType type) {
        return getSyncKey(type);
    }

    /**
     * Public, static and on by default, so any code can turn URL logging off for every store.
     */
    public static boolean logEnabled = true;

}

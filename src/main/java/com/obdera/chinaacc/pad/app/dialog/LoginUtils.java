/*
 * Static helpers for the login flow. They build the login request URL and parse the server reply,
 * from a JSON string or a ContentValues, into a DialogItem. They also clear the stored session on
 * logout and forward login and registration events to InfoCollector. parseLoginValues defers to
 * parseLoginJson when a non-empty result string is present, so both parsers yield the same item
 * shape. Both parsers return null instead of throwing on malformed input.
 */
package com.obdera.chinaacc.pad.app.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdera.chinaacc.lplayer.utils.Log;
import com.obdera.chinaacc.pad.app.db.UserDao;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.ui.MajorActivity;
import com.obdera.collect.InfoCollector;
import com.obdera.download.down.DownloadService;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.util.PhoneUtil;
import com.obdera.frame.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */

public class LoginUtils {

    /**
     * 生成登录请求的地址
     * 
     * @param username
     *            用户名
     * @param password
     *            密码
     * @param ctx
     *            上下文
     * @return 登录请求的地址
     */
    public static String requestLogin(String username, String password, Context ctx) {
        // The device id goes into the request as mid, which ties the login to this device.
        String mid = PhoneUtil.getDeviceId(ctx);
        Map<String, String> params = new HashMap<String, String>();
        // pkey hashes the user name, domain, password and a fixed salt, joined in that order;
        // changing the order or any part changes the value sent.
        String pkey = HashUtil.hash(username + "@school.example" + password + "YOUR_PKEY_SALT");
        params.put("mid", mid);
        params.put("username", username);
        params.put("passwd", password);
        params.put("pkey", pkey);
        params.put("domain", "@school.example");
        params.put("memberlevel", "android");
        params.put("memberkey", "YOUR_MEMBER_KEY");
        // A fresh random value on each call makes every URL distinct, even for repeated logins
        // with the same credentials.
        long random = new Random().nextLong();
        params.put("random", String.valueOf(random));
        // All parameters, the password included, become part of the returned URL, which
        // RegisterDialog.performLogin hands to a StringRequest.
        return StringUtil.buildUrl("http://member.school.example/mobile/member/login.shtm", params);
    }

    /**
     * 处理服务器响应来的json
     */
    public static DialogItem parseLoginJson(String json) {
        // Returns null for an empty or null string and for unparsable JSON; otherwise returns an
        // item whose code defaults to -1 when missing.
        DialogItem dl = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonLogin = new JSONObject(json);
                dl = new DialogItem();
                dl.code = jsonLogin.optInt("code", -1);
                // Only code 0 fills the user fields, and each missing field gets -1 or an empty
                // string rather than null.
                if (dl.code == 0) {
                    // 登录成功
                    dl.uid = jsonLogin.optInt("ssouid", -1);
                    dl.userName = jsonLogin.optString("username", "");
                    dl.sid = jsonLogin.optString("sid", "");
                    dl.fullName = jsonLogin.optString("fullname", "");
                    dl.iconUrl = jsonLogin.optString("iconUrl", "");
                    dl.mobilePhone = jsonLogin.optString("mobilePhone", "");
                    dl.email = jsonLogin.optString("email", "");
                } else {
                    // 登录失败
                    Log.e("LoginUtils", json);
                    // Codes without a case, such as -18, leave message null.
                    switch (dl.code) {
                        case -4:
                            dl.message = "认证错误";
                            break;
                        case -1:
                            dl.message = "参数错误";
                            break;
                        case -12:
                            dl.message = "在过多设备登录";
                            break;
                        default:
                            break;
                    }
                }
            } catch (JSONException e) {
                Log.e("LoginUtils", e.toString());
                dl = null;
            }
        }
        return dl;
    }

    /**
     * 处理服务器响应来的ContentValues对象
     */
    public static DialogItem parseLoginValues(ContentValues values) {
        // Returns null for null input or when any read throws. For example, when code is absent,
        // the null from getAsInteger is unboxed into the int field, and the catch below turns that
        // into null.
        DialogItem dl = null;
        if (values != null) {
            try {
                dl = new DialogItem();
                dl.code = values.getAsInteger("code");
                String json = values.getAsString("result");
                if (StringUtil.isNotEmpty(json)) {
                    // 如果有result字段数据
                    dl = parseLoginJson(json);
                } else {
                    // 如果result字段没有数据
                    if (dl.code == 0) {
                        // 登录成功
                        dl.uid = values.getAsInteger("uid");
                        dl.sid = values.getAsString("sid");
                        dl.fullName = values.getAsString("fullName");
                        dl.iconUrl = values.getAsString("imgurl");
                        dl.mobilePhone = values.getAsString("mobilePhone");
                        dl.email = values.getAsString("email");
                    } else {
                        // 登录失败
                        Log.e("LoginUtils", "code is :" + dl.code);
                        // This path also maps -18, which the JSON path leaves without a message.
                        switch (dl.code) {
                            case -4:
                                dl.message = "认证错误";
                                break;
                            case -1:
                                dl.message = "参数错误";
                                break;
                            case -12:
                                dl.message = "在过多设备登录";
                                break;
                            case -18:
                                dl.message = "该设备已经被注销，不能再次使用。";
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("LoginUtils", e.toString());
                dl = null;
            }
        }
        return dl;
    }

    /**
     * 清除用户登录信息
     * 
     * @param context
     */
    public static void clearLoginData(Context context) {
        // 将本地登录用户的信息置空
        UserDao userDao = new UserDao(context);
        // The stored row is deleted using the uid still held in the session, so this must run
        // before the session uid is blanked below.
        try {
            userDao.deleteUser(UserSession.getUid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The session fields are reset even when the database delete failed.
        UserSession.setUid("");
        UserSession.setToken("");
        UserSession.setSid("");
        UserSession.setLoggedIn(false);
        // 关闭下载服务
        context.stopService(new Intent(context, DownloadService.class));
        // 清空内存中的uid
        MajorActivity.userId = "uiddd";
    }

    /**
     * 收集登录信息
     */
    public static void collectLoginInfo(String originlogid, String upgradelogid) {
        // Collection failures are printed and swallowed, so they do not reach the login caller.
        try {
            Log.d("test", "collectLoginInfo=" + originlogid);
            InfoCollector.collectLogin(originlogid, upgradelogid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收集注册信息
     * 
     * @param uid
     *            用户id
     * @param phoneNum
     *            手机号
     * @param username
     *            用户名
     */
    public static void collectRegisterInfo(String uid, String phoneNum, String username) {
        // As with login collection, any exception stays inside this method;
        // RegisterResponseListener still wraps the call in its own try.
        try {
            Log.d("test", "collectRegisterInfo=" + uid);
            InfoCollector.collectRegister(uid, phoneNum, username);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

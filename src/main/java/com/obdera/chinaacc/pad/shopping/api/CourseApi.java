/*
 * Builds request URLs for configured endpoints, each a base path plus an endpoint path read from
 * ConfigManager properties. Every builder formats the current time with DateUtil and hashes a
 * fixed-order concatenation of some request values, that time and the PERSONAL_KEY3 value into
 * pkey. It then puts pkey and the plain values in a map and passes the joined path and map to
 * UrlUtil.buildUrl. All builders but buildUnionPayUrl also add a fresh random long. Static paths
 * and keys are captured once at class initialization, while the domain check, buildDeleteCourseUrl
 * and the second pay-return path read properties on each call.
 */
package com.obdera.chinaacc.pad.shopping.api;

import android.util.Log;

import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.UrlUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 课程相关接口列表
 */
public class CourseApi {
    // 签名key
    public static final String personalKey = ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY");
    // URL
    public static final String courseApi = ConfigManager.getInstance().getProperties().getProperty("courseapi");
    /**
     * Mixed into the pkey hash of every builder below; buildDeleteCourseUrl reads the same
     * PERSONAL_KEY3 property again instead of using this field.
     */
    public static final String personalKey3 = ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3"); //接口签名key
    public static final String unionNotify = ConfigManager.getInstance().getProperties().getProperty("UNION_NOTIFY"); //银联支付服务器完成通知
    public static final String unionPay = ConfigManager.getInstance().getProperties().getProperty("UNION_PAY"); //银联支付获取tn
    // 充值卡充值接口
    private static final String rechargeCardInterface = ConfigManager.getInstance().getProperties().getProperty("RECHARGE_CARD_INTERFACE");
    // 课程接口地址
    public static final String courseApiUrl = courseApi;

    // 问题反馈接口
    public static final String questionReportUrl = ConfigManager.getInstance().getProperties().getProperty("QUESTION_REPORT_URL");
    /**
     * 问题进度接口
     */
    public static final String questionProgressUrl = ConfigManager.getInstance().getProperties().getProperty("GET_QUESTION_PROGRESS_URL");

    /**
     * 题目分配状态查询
     */
    public static final String questionAssignUrl = ConfigManager.getInstance().getProperties().getProperty("GET_QUESTION_ASSIGN_URL");

    /**
     * 课程答疑进度接口
     */
    public static final String courseProgressUrl = ConfigManager.getInstance().getProperties().getProperty("GET_COURSE_PROGRESS_URL");
    /**
     * 获取听课课目列表
     */
    public static final String hearCourseUrl = ConfigManager.getInstance().getProperties().getProperty("GET_HEAR_COURS_URL");
    /**
     * 获取综合积分信息接口
     */
    public static final String compositeScoreUrl = ConfigManager.getInstance().getProperties().getProperty("COMPOSITE_SCORE_URL");

    /**
     * 获取综合积分对比信息接口
     */
    public static final String compositePkUrl = ConfigManager.getInstance().getProperties().getProperty("COMPOSITE_PK_URL");


    //PK榜的问题反馈接口
    public static final String questionReportPkUrl = ConfigManager.getInstance().getProperties().getProperty("QUESTION_REPORT_PK_URL");
    //PK榜的课程答疑进度
    public static final String courseProgressPkUrl = ConfigManager.getInstance().getProperties().getProperty("COURSE_PROGRESS_PK_URL");

    //PK榜的题目反馈进度
    public static final String questionProgressPkUrl = ConfigManager.getInstance().getProperties().getProperty("QUESTION_PROGRESS_PK_URL");


    //课程促销接口
    private static final String coursePromotInterface = ConfigManager.getInstance().getProperties().getProperty("COURSE_GET_COURSE_PROMOT_INTERFACE");
    //删除购物车课程
    public static final String deleteSelectCourseInterface = ConfigManager.getInstance().getProperties().getProperty("COURSE_DELETE_SELECT_COURSE_INTERFACE");
    //获取课程列表
    public static final String courseListInterface = ConfigManager.getInstance().getProperties().getProperty("COURSE_GET_COURSE_LIST_INTERFACE");
    //课程招生计划
    public static final String recruitPlanInterface = ConfigManager.getInstance().getProperties().getProperty("COURSE_GET_RECRUIT_PLAN_INTERFACE");
    //开通课程
    public static final String openCourseInterface = ConfigManager.getInstance().getProperties().getProperty("COURSE_OPEN_COURSE_INTERFACE");

    //支付链接
    public static final String signInterface = ConfigManager.getInstance().getProperties().getProperty("COURSE_SINGN_INTERFACE");

    //支付回调接口
    public static final String payReturnApi = ConfigManager.getInstance().getProperties().getProperty("COURSE_PAY_RETURN_API");

    //订单接口
    public static final String orderInterface = ConfigManager.getInstance().getProperties().getProperty("COURSE_ORDER_INTERFACE");

    //同步购物车
    public static final String syncSelectCourseInterface = ConfigManager.getInstance().getProperties().getProperty("COURSE_SYNC_SELECT_COURSE_INTERFACE");
    //课程专业列表
    public static final String majorInterface = ConfigManager.getInstance().getProperties().getProperty("COURSE_MAJOR_INTERFACE");


    /**
     * pkey is the hash of subjectID + time + key with no separators, so subjectID "12" and time
     * "T" give the input "12T" followed by the key.
     */
    public static String buildCourseListUrl(String subjectID) {
        // One formatted time feeds both the hash and the query; formatting twice could straddle a
        // clock tick and make the two differ.
        String ptime = DateUtil.format(new Date());
        String pkey = HashUtil.hash((new StringBuilder()).append(subjectID).append(ptime).append(personalKey3).toString());
        // Raw Map: every value put here is a String, but the compiler does not check that.
        Map mapParams = new HashMap();
        mapParams.put("pkey", pkey);
        mapParams.put("platformSource", "1");
        // A null subjectID goes into the map as null, while StringBuilder.append has already
        // written it into the hash input as the text "null".
        mapParams.put("subjectIDs", subjectID);

        // The timestamp is named ptime only when domain is exactly "@school.example"; any other or
        // missing domain sends it as time. The value is the same either way.
        if ("@school.example".equals(ConfigManager.getInstance().getProperties().get("domain"))) {
            mapParams.put("ptime", ptime);
        } else {
            mapParams.put("time", ptime);
        }
        // A new Random per call; nextLong can be negative, so the sent value may carry a leading
        // minus sign.
        mapParams.put("random", String.valueOf((new Random()).nextLong()));
        // If either property was missing, getProperty returned null and append writes the text
        // "null" into the path.
        return UrlUtil.buildUrl((new StringBuilder()).append(courseApi).append(courseListInterface).toString(), mapParams);
    }


    /**
     * Takes no input: the hashed string is the literal "1" + time + key, the same "1" is sent as
     * deviceID, and the timestamp is always named time, with no domain check.
     */
    public static String buildMajorUrl() {
        Map mapParams = new HashMap();
        String ptime = DateUtil.format(new Date());
        String pkey = HashUtil.hash((new StringBuilder()).append("1").append(ptime).append(personalKey3).toString());
        mapParams.put("pkey", pkey);
        mapParams.put("time", ptime);
        mapParams.put("deviceID", "1");
        mapParams.put("random", String.valueOf((new Random()).nextLong()));
        return UrlUtil.buildUrl((new StringBuilder()).append(courseApi).append(majorInterface).toString(), mapParams);
    }


    /**
     * Only selectCourse and the time are hashed; uid is sent but is not part of pkey, and the
     * timestamp is always named ptime.
     */
    public static String buildSyncSelectCourseUrl(String uid, String selectCourse) {
        String url = (new StringBuilder()).append(courseApi).append(syncSelectCourseInterface).toString();

        String ptime = DateUtil.format(new Date());
        String pkey = HashUtil.hash((new StringBuilder()).append(selectCourse).append(ptime).append(personalKey3).toString());
        Map<String, String> values = new HashMap<String, String>();
        values.put("pkey", pkey);
        values.put("ptime", ptime);
        values.put("uid", uid);
        values.put("selectCourse", selectCourse);
        values.put("random", String.valueOf((new Random()).nextLong()));

        return UrlUtil.buildUrl(url, values);
    }


    /**
     * courseIDs is hashed and sent as one string, so any separators the caller used are part of
     * the signed value; the timestamp is always ptime.
     */
    public static String buildCoursePromotUrl(String courseIDs) {
        String url = (new StringBuilder()).append(courseApi).append(coursePromotInterface).toString();

        String ptime = DateUtil.format(new Date());
        String pkey = HashUtil.hash((new StringBuilder()).append(courseIDs).append(ptime).append(personalKey3).toString());
        Map<String, String> values = new HashMap<String, String>();
        values.put("pkey", pkey);
        values.put("platformSource", "1");
        values.put("courseIDs", courseIDs);
        values.put("ptime", ptime);
        values.put("random", String.valueOf((new Random()).nextLong()));

        return UrlUtil.buildUrl(url, values);
    }


    /**
     * Unlike the other builders, the key comes first here: key + time + uid + courseids.
     */
    public static String buildOrderUrl(String uid, String courseids) {
        Map mapParams = new HashMap();
        String ptime = DateUtil.format(new Date());
        String pkey = HashUtil.hash((new StringBuilder()).append(personalKey3).append(ptime).append(uid).append(courseids).toString());
        mapParams.put("pkey", pkey);
        mapParams.put("uid", uid);
        mapParams.put("courseids", courseids);
        mapParams.put("random", String.valueOf((new Random()).nextLong()));
        // Properties.get reads only the table itself, unlike getProperty, so a domain present only
        // as a default property would not match and time is used.
        if ("@school.example".equals(ConfigManager.getInstance().getProperties().get("domain")))
            mapParams.put("ptime", ptime);
        else
            mapParams.put("time", ptime);
        return UrlUtil.buildUrl((new StringBuilder()).append(courseApi).append(orderInterface).toString(), mapParams);
    }

    /**
     * Hash input is the literal "SHOP_PRODUCT" + totalFee + time + key, and the same literal goes
     * out as subject and body; totalFee is hashed as given, so "10" and "10.00" sign differently.
     */
    public static String buildPayUrl(String uid, String totalFee, int payment) {
        String ptime = DateUtil.format(new Date());
        String pkey = HashUtil.hash((new StringBuilder()).append("SHOP_PRODUCT").append(totalFee).append(ptime).append(personalKey3).toString());
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("pkey", pkey);
        mapParams.put("ptime", ptime);
        mapParams.put("uid", uid);
        mapParams.put("subject", "SHOP_PRODUCT");
        mapParams.put("body", "SHOP_PRODUCT");
        mapParams.put("totalFee", totalFee);
        // Only payment 2 takes this branch and adds four fixed parameters; any other value, such
        // as 1 or 0, falls to the else and uses payReturnApi.
        if (payment == 2) {
            // Read at call time rather than from a static field; a missing property leaves the
            // notify URL ending in "null".
            String returnApi2 = ConfigManager.getInstance().getProperties().getProperty("COURSE_PAY_RETURN_API_2");
            mapParams.put("notifyUrl", (new StringBuilder()).append(courseApi).append(returnApi2).toString());
            mapParams.put("versionsdk", "2.0");
            mapParams.put("service", "mobile.securitypay.pay");
            mapParams.put("payment_type", "1");
            mapParams.put("_input_charset", "utf-8");
        } else {
            mapParams.put("notifyUrl", (new StringBuilder()).append(courseApi).append(payReturnApi).toString());
        }

        // Added after the branch so both payment paths carry it.
        mapParams.put("random", String.valueOf((new Random()).nextLong()));
        return UrlUtil.buildUrl((new StringBuilder()).append(courseApi).append(signInterface).toString(), mapParams);
    }

    /**
     * Hash input is time + uid + key, with the time first.
     */
    public static String buildOpenCourseUrl(String uid) {
        String ptime = DateUtil.format(new Date());
        String pkey = HashUtil.hash((new StringBuilder()).append(ptime).append(uid).append(personalKey3).toString());
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("pkey", pkey);
        mapParams.put("uid", uid);
        mapParams.put("random", String.valueOf((new Random()).nextLong()));
        if ("@school.example".equals(ConfigManager.getInstance().getProperties().get("domain")))
            mapParams.put("ptime", ptime);
        else
            mapParams.put("time", ptime);
        // Writes a fixed line at error level on each call, whichever time name was chosen.
        Log.e("error", "getOpenCourseUrl各网使用time还是ptime");
        return UrlUtil.buildUrl((new StringBuilder()).append(courseApi).append(openCourseInterface).toString(), mapParams);
    }

    /**
     * Hash input is courseEduID + time + key; the timestamp is always ptime.
     */
    public static String buildRecruitPlanUrl(String courseEduID) {
        String url = (new StringBuilder()).append(courseApi).append(recruitPlanInterface).toString();

        String ptime = DateUtil.format(new Date());
        String pkey = HashUtil.hash((new StringBuilder()).append(courseEduID).append(ptime).append(personalKey3).toString());
        Map<String, String> values = new HashMap<String, String>();
        values.put("pkey", pkey);
        values.put("ptime", ptime);
        values.put("courseEduID", courseEduID);
        values.put("random", String.valueOf((new Random()).nextLong()));

        return UrlUtil.buildUrl(url, values);
    }

    /**
     * Hashes orderID, totalMoney, uid, time and key in that order and sends uid as sid; with no
     * random parameter, equal inputs within the same formatted time produce an identical parameter
     * map.
     */
    public static String buildUnionPayUrl(String uid, String orderID, String totalMoney) {
        String time = DateUtil.format(new Date());
        String pkey = HashUtil.hash((new StringBuilder()).append(orderID).append(totalMoney).append(uid).append(time).append(personalKey3).toString());
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("pkey", pkey);
        mapParams.put("time", time);
        mapParams.put("sid", uid);
        mapParams.put("orderID", orderID);
        mapParams.put("totalMoney", totalMoney);
        // flag is always "1" here.
        mapParams.put("flag", "1");
        return UrlUtil.buildUrl((new StringBuilder()).append(courseApi).append(unionPay).toString(), mapParams);
    }

    /**
     * Hash input is uid + time + exterNalId + key, so the time sits between the two ids; uid goes
     * out as sid and the timestamp always as time.
     */
    public static String buildUnionNotifyUrl(String uid, String exterNalId) {
        String url = (new StringBuilder()).append(courseApi).append(unionNotify).toString();

        String ptime = DateUtil.format(new Date());
        String pkey = HashUtil.hash((new StringBuilder()).append(uid).append(ptime).append(exterNalId).append(personalKey3).toString());
        Map<String, String> values = new HashMap<String, String>();
        values.put("random", String.valueOf((new Random()).nextLong()));
        values.put("pkey", pkey);
        values.put("time", ptime);
        values.put("sid", uid);
        values.put("exterNalId", exterNalId);

        return UrlUtil.buildUrl(url, values);
    }

    /**
     * Reads the base path, endpoint path and PERSONAL_KEY3 from ConfigManager on each call rather
     * than from the static fields, so it sees property changes made after class initialization.
     */
    public static String buildDeleteCourseUrl(String uid, String courseids) {
        String url = (new StringBuilder()).append(ConfigManager.getInstance().getProperties().getProperty("courseapi")).append(ConfigManager.getInstance().getProperties().getProperty("COURSE_DELETE_SELECT_COURSE_INTERFACE")).toString();
        Map<String, String> mapParams = new HashMap<String, String>();
        String ptime = DateUtil.format(new Date());
        // Hash input is uid + courseids + time + key.
        String pkey = HashUtil.hash((new StringBuilder()).append(uid).append(courseids).append(ptime).append(ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3")).toString());
        /**
         * 时间参数名按站点域名决定：ptime 或 time
         */
        if ("@school.example".equals(ConfigManager.getInstance().getProperties().get("domain")))
            mapParams.put("ptime", ptime);
        else
            mapParams.put("time", ptime);
        // HashMap keeps no insertion order, so putting the time entry before pkey does not place
        // it first in the map.
        mapParams.put("pkey", pkey);
        mapParams.put("uid", uid);
        mapParams.put("courseids", courseids);
        mapParams.put("random", String.valueOf((new Random()).nextLong()));

        /**
         * 删除购物车
         */
        return UrlUtil.buildUrl(url, mapParams);
    }
}

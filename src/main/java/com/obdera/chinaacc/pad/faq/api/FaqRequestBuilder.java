/*
 * Builds URLs and parameter maps for question-list, voice-support, detail, audit-warning and ask
 * requests, each signed with a pkey from HashUtil.hash over request values, a time and a key. The
 * constructor fixes one timestamp, which buildQuestionListUrl, buildSupportVoiceUrl and
 * buildAuditWarningParams sign with. buildFaqDetailParams and buildAskParams instead format a
 * fresh time per call, and buildAskParams also draws its own random value. The signing key depends
 * on the configured domain, read through SiteConfig, the private getDomainSecret or the user's
 * private key. The context is used only to read the app's versionName.
 */
package com.obdera.chinaacc.pad.faq.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.AppUtil;
import com.obdera.frame.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 生成网络请求参数的辅助类
 * 
 */
public class FaqRequestBuilder {

    private Context context;

    /**
     * Shared by every call on this instance; buildQuestionListUrl clears it before each use.
     */
    private Map<String, String> params = new HashMap<String, String>();

    private String timestamp;

    private String nonce;

    private String secretKey;

    private String apiHost;

    /** 答疑系统的来源标识，请用7 */
    private String platformSource;

    public FaqRequestBuilder(Context ctx) {
        // Site secret from SiteConfig, which is null for a domain that method does not list; only
        // buildQuestionListUrl signs with it.
        secretKey = SiteConfig.getDomainSecret();
        apiHost = ConfigManager.getInstance().getProperties().getProperty("faqapi");
        timestamp = DateUtil.format(new Date());
        nonce = String.valueOf(new Random().nextLong());
        context = ctx;
        platformSource = "7";
    }

    /**
     * 根据参数生成问题列表地址
     * 
     * @param uID
     * @param questionList
     * @param requestNew
     * @param maxQuestionCount
     * @param specialityID
     * @param hasAnswerLiveVideo
     * @return
     */
    public String buildQuestionListUrl(String uID, List<FaqQuestion> questionList, boolean requestNew, int maxQuestionCount, String specialityID, boolean hasAnswerLiveVideo) {
        // This is the last index, not the size. Paging keys are added only when the index is 0 or
        // above, so the list needs at least one item. For example, size 5 gives index 4, and item
        // 4 is used. An empty list gives -1.
        int questionListSize = questionList.size() - 1;
        // Without this, paging keys from a previous call would remain on a first-page request.
        params.clear();
        // A live-video answer list is also requested without a paging cursor, like a first page.
        if (questionListSize >= 0 && !requestNew && !hasAnswerLiveVideo) {
            String lastUpdataTimeStr = questionList.get(questionListSize).getContent();
            String lastFaqIdStr = questionList.get(questionListSize).getSortOrder() + "";
            params.put("updateTime", lastUpdataTimeStr);
            params.put("updateFaqID", lastFaqIdStr);
        }
        // The uid comes first, then specialityID, timestamp and site secret; specialityID is
        // signed but not added as a parameter.
        String pkey = HashUtil.hash(uID + specialityID + timestamp + secretKey);
        params.put("uid", uID);
        params.put("count", "" + maxQuestionCount);
        params.put("pkey", pkey);
        params.put("ptime", timestamp);
        params.put("faqIDs", "");
        params.put("noAnswerfaqIDs", "");
        params.put("platformSource", platformSource);
        params.put("random", nonce);
        String questionListUrl = ConfigManager.getInstance().getProperties().getProperty("FAQ_COURSE_QUELIST_INTERFACE");
        return StringUtil.buildUrl(apiHost + questionListUrl, params);
    }

    /**
     * 生成“是否支持语音答疑”接口
     * 
     * @param specialcourseID
     * @return
     */
    public String buildSupportVoiceUrl(String specialcourseID) {
        // Uses this class's private per-domain secret, not the SiteConfig secret that
        // buildQuestionListUrl uses.
        String secret = getDomainSecret();
        String time = timestamp;
        String boardID = specialcourseID;
        // The order here is time first, then boardID, then secret.
        String pkey = HashUtil.hash(time + boardID + secret);
        // This local map hides the shared field, so this call neither reads nor changes it; no
        // random or platformSource is sent.
        Map<String, String> params = new HashMap<String, String>();
        params.put("time", time);
        params.put("pkey", pkey);
        params.put("boardID", boardID);
        return StringUtil.buildUrl(ConfigManager.getInstance().getProperties().getProperty("faqapi") + 
                ConfigManager.getInstance().getProperties().getProperty("FAQ_IF_SUPPORT_VOICE_INTERFACE"), params);
    }
    
    /**
     * 获取各网站的secret
     * 
     * @return
     */
    private String getDomainSecret() {
        // Stays an empty string for any domain not listed below; alpha uses the user's private
        // key.
        String PrivateKey = "";
        String domain = ConfigManager.getInstance().getProperties().getProperty("domain");
        if (domain.equals("@alpha.example")) {
            PrivateKey = AppSettings.getInstance().getPrivateKey();
        } else if (domain.equals("@bravo.example")) {
            PrivateKey = "YOUR_BRAVO_FAQ_KEY";
        } else if (domain.equals("@charlie.example")) {
            PrivateKey = "YOUR_CHARLIE_FAQ_KEY";
        }
        return PrivateKey;
    }

    /**
     * 生成查看答疑详细需传入的参数
     * 
     * @param qid
     * @return
     */
    @SuppressLint("SimpleDateFormat")
	public Map<String, String> buildFaqDetailParams(String qid) {
        Map<String, String> map = new HashMap<String, String>();
        // "HH" is a 24-hour clock, so 13:05 formats as 13:05. The same string is both hashed and
        // sent, so the two agree.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = dateFormat.format(new Date());
        String personalKey = AppSettings.getInstance().getPrivateKey();
        // Signs qid, platformSource, versionName, time and the user's private key in that order;
        // the same versionName is sent as version.
        String qKey = HashUtil.hash(qid + platformSource + AppUtil.getPackageInfo(context).versionName + time + personalKey);
        map.put("pkey", qKey);
        map.put("time", time);
        map.put("version", AppUtil.getPackageInfo(context).versionName);
        map.put("platformSource", platformSource);
        map.put("faqID", qid);
        map.put("random", nonce);
        return map;
    }

    /**
     * 生成“自动审核提醒”接口（examapi）的参数，签名方式同 buildAskParams 的默认分支
     * 
     * @param siteCourseID
     * @return
     */
    public Map<String, String> buildAuditWarningParams(String siteCourseID) {
        Map<String, String> map = new HashMap<String, String>();
        // Signs siteCourseID, the instance timestamp and the PERSONAL_KEY4 property; the user's
        // private key is not involved.
        String pkey = HashUtil.hash(siteCourseID + timestamp + ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY4"));
        map.put("siteCourseID", siteCourseID);
        map.put("time", timestamp);
        map.put("pkey", pkey);
        map.put("platformSource", platformSource);
        map.put("random", nonce);
        return map;
    }

    /**
     * 生成请求参数
     * 
     * @param uid
     * @param updateTime
     * @return
     */
    @SuppressLint("SimpleDateFormat")
	public Map<String, String> buildAskParams(String uid, String updateTime) {
        Map<String, String> map = new HashMap<String, String>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String reqTime = dateFormat.format(new Date());
        String personalKey = AppSettings.getInstance().getPrivateKey();
        String licenseKey = "";
        map.put("time", reqTime);
        if (BaseApplication.domain == "@alpha.example" || BaseApplication.domain == "@delta.example" || BaseApplication.domain == "@charlie.example"
                || BaseApplication.domain == "@bravo.example") {
            // Logged-in users sign uid and the session user id and send both. Otherwise the
            // session's eduSubjectId is signed and sent along with courseID, which is not signed.
            if (UserSession.isLoggedIn()) {
                licenseKey = HashUtil.hash(uid + UserSession.getUserId() + platformSource + reqTime + AppUtil.getPackageInfo(context).versionName + personalKey);
                map.put("userID", UserSession.getUserId());
                map.put("eduSubjectID", uid);
            } else {
                licenseKey = HashUtil.hash(UserSession.getEduSubjectId() + platformSource + reqTime + AppUtil.getPackageInfo(context).versionName + personalKey);
                map.put("eduSubjectID", UserSession.getEduSubjectId());
                map.put("courseID", UserSession.getCourseId());
            }
        } else {
            // Other domains sign only the time and the PERSONAL_KEY4 property, and send no user or
            // subject ids.
            licenseKey = HashUtil.hash(reqTime + ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY4"));
        }
        map.put("pkey", licenseKey);
        map.put("version", AppUtil.getPackageInfo(context).versionName);
        // A new random value per call, not the instance nonce; it is not signed.
        map.put("random", String.valueOf(new Random().nextLong()));
        map.put("platformSource", platformSource);
        // updateTime is sent as given but not signed.
        map.put("updateTime", updateTime);
        return map;
    }

}

/*
 * Builds signed request URLs and parameter maps for the question-and-answer service, and starts
 * the free-question-count request. The constructor reads hosts from ConfigManager and fixes one
 * timestamp and one random nonce. Every URL and map from the same instance therefore carries the
 * same ptime/time and random, except getFreeCountUrl, which formats its own time. Each pkey is
 * HashUtil.hash over request values followed by the time and the user's private key, in a fixed
 * order per endpoint. The URL builders add keys to one shared params map, while the build...Params
 * methods return fresh maps. requestFreeCount sends a GET whose reply goes to
 * FreeCountResponseListener or FreeCountErrorListener.
 */
package com.obdera.chinaacc.pad.faq.api;

import android.content.ContentValues;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;
import com.obdera.chinaacc.pad.faq.model.FaqTeacher;
import com.obdera.chinaacc.pad.faq.ui.FaqNewAskActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * 问题网络请求接口类
 */
public class FaqApi {
    /**
     * 请求参数集合
     */
    private HashMap<String, String> params = new HashMap<String, String>();
    /** 数据封装对象 */
    private ContentValues values = null;

    /**
     * 链接地址前缀
     */
    private String faqApiHost;
    /**
     * Host read from the courseapi property; only getCourseBoardUrl builds on it, while the other
     * FAQ URLs use faqApiHost.
     */
    private String courseApiHost;
    /**
     * 随机码
     */
    private String nonce;
    /** 答疑系统的来源标识，请用7 */
    private String platformSource;
    /**
     * 时间戳
     */
    private String currentTime;
    /**
     * 用作校验的密钥
     */
    private String userToken;
    
    private String chatApiHost;
    
    private String chatMsgPath;
    
    /**
     * Holds the value of SiteConfig.getSiteId(), which is an empty string when the configured
     * domain is not one that method lists.
     */
    private String secretKey;

    public FaqApi() {
        values = new ContentValues(20);
        // 获取个人秘钥
        userToken = AppSettings.getInstance().getPrivateKey();
        // 答疑链接地址前缀
        faqApiHost = ConfigManager.getInstance().getProperties().getProperty("faqapi");
        courseApiHost = ConfigManager.getInstance().getProperties().getProperty("courseapi");
        // Fixed at construction, so every signature made by this instance reuses this time, even
        // for requests built much later.
        currentTime = DateUtil.format(new Date());
        // Random 64-bit value as decimal text, possibly negative, sent as random by the builders
        // here; it is not part of any pkey in this class.
        nonce = String.valueOf(new Random().nextLong());
        platformSource = "7";
        chatApiHost = ConfigManager.getInstance().getProperties().getProperty("chatapi");
        chatMsgPath = ConfigManager.getInstance().getProperties().getProperty("CHAT_MSG");
        secretKey = SiteConfig.getSiteId();
    }

    /**
     * 生成问题列表地址
     * @param craftList
     * @param isFirst
     * @param forcount
     * @param siteCourseID
     * @param chapterNumStr
     * @return
     */
    public String getFaqListUrl(List<FaqQuestion> craftList, boolean isFirst, int forcount, String siteCourseID, String chapterNumStr) {
    	// A chapter of "0" is treated as no chapter, and the empty string is both sent as QNo and
    	// hashed. For example, siteCourseID "12" with "0" signs "12" + "" + time + token.
    	if("0".equals(chapterNumStr)){
    		chapterNumStr = "";
    	}
        // This is the last index. Paging keys are added only with at least one item and when
        // isFirst is false. An empty list gives -1.
        int craftListSize = craftList.size() - 1;
        if (craftListSize >= 0 && !isFirst) {
            // The last item's content and sortOrder serve as the paging cursor, sent as updateTime
            // and updateFaqID.
            String lastUpdataTimeStr = craftList.get(craftListSize).getContent();
            String lastFaqIdStr = craftList.get(craftListSize).getSortOrder() + "";
            // These go into the shared params map and are never removed in this class, so a later
            // first-page call on the same instance still carries them.
            params.put("updateTime", lastUpdataTimeStr);
            params.put("updateFaqID", lastFaqIdStr);
        }
        
        // The signature order is siteCourseID, chapter, time, private key; changing the order or
        // any signed value changes the hash.
        String pkey = HashUtil.hash(siteCourseID + chapterNumStr + currentTime + userToken);
        params.put("siteCourseID", siteCourseID);
        params.put("QNo", chapterNumStr);
        params.put("count", "" + forcount);
        params.put("faqIDs", "");
        params.put("noAnswerfaqIDs", "");
        params.put("platformSource", platformSource);
        params.put("ptime", currentTime);
        params.put("pkey", pkey);
        params.put("random", nonce);
        // The endpoint path is read from config on each call, appended to faqApiHost, and the
        // accumulated params are added by StringUtil.buildUrl.
        String qustionUrl = ConfigManager.getInstance().getProperties().getProperty("FAQ_GET_QUELIST_BYID_INTERFACE");
        return StringUtil.buildUrl(faqApiHost + qustionUrl, params);
    }
    
    /**
     * 获取课程版块
     * @param uid
     * @return
     */
    public String getCourseBoardUrl(String uid){
        // Signed as uid + time + private key, and the time is sent under the key time rather than
        // ptime.
        String pkey = HashUtil.hash(uid + currentTime + userToken);
        params.put("pkey", pkey);
        params.put("time", currentTime);
        params.put("uid", uid);
        params.put("random", nonce);
        String boardUrl = ConfigManager.getInstance().getProperties().getProperty("FAQ_COURSE_BOARD_INTERFACE");
        return StringUtil.buildUrl(courseApiHost+boardUrl, params);
    }
    
    /**
     * 获取二级分类列表
     * @param boardID
     * @return
     */
    public String getCategoryListUrl(String boardID){
        params.put("boardID", boardID);
        // boardID alone is signed before the time and the private key.
        String pkey = HashUtil.hash(boardID + currentTime + userToken);
        params.put("pkey", pkey);
        params.put("ptime", currentTime);
        params.put("random", nonce);
        String categoryUrl = ConfigManager.getInstance().getProperties().getProperty("FAQ_COURSE_CATEGORY_LIST_INTERFACE");
        return StringUtil.buildUrl(faqApiHost+categoryUrl, params);
    }
    
    /**
     * 获取章节列表
     * @param categoryID
     * @param boardID
     * @return
     */
    public String getChapterListUrl(String categoryID, String boardID){
        // Signs categoryID, then boardID; boardID is sent under the key listID.
        String pkey = HashUtil.hash(categoryID + boardID + currentTime + userToken);
        params.put("pkey", pkey);
        params.put("ptime", currentTime);
        params.put("categoryID", categoryID);
        params.put("listID", boardID);
        params.put("random", nonce);
        String chapterUrl = ConfigManager.getInstance().getProperties().getProperty("FAQ_COURSE_CATEGORY_CHAPTER_INTERFACE");
        return StringUtil.buildUrl(faqApiHost+chapterUrl, params);
    }
    
    public String getPictureUploadUrl(){
        // This URL is concatenated by hand instead of through StringUtil.buildUrl, so each space
        // in the time is replaced by %20 for the query string, while pkey is hashed over the
        // unreplaced time. Only pkey and time are sent, with no uid or nonce.
        String time = currentTime.replace(" ", "%20");
        String pkey = HashUtil.hash(currentTime + userToken);
        String uploadUrl = ConfigManager.getInstance().getProperties().getProperty("FAQ_PICTURE_URL_INTERFACE");
        return faqApiHost + uploadUrl + "?pkey="+pkey+"&time="+time;
    }
    
    /**
     * Returns the construction time that this instance's signatures use, for a caller that must
     * send the time matching a pkey built here.
     */
    public String getCurrentTime(){
        return currentTime;
    }
   
    /**
     * No query string or signature is appended to this endpoint.
     */
    public String getSaveQuestionUrl(){
        String faqUrl = ConfigManager.getInstance().getProperties().getProperty("FAQ_SAVE_QUESTION_FAQ_INTERFACE");
        return faqApiHost + faqUrl;
    }
    
    public String getSaveLectureUrl(){
        String faqUrl = ConfigManager.getInstance().getProperties().getProperty("FAQ_SAVE_FAQ_LECTURE_INTERFACE");
        return faqApiHost + faqUrl;
    }
    
    public String getSaveFaqUrl(){
        String faqUrl = ConfigManager.getInstance().getProperties().getProperty("FAQ_SAVE_FAQ_INTERFACE");
        return faqApiHost + faqUrl;
    }
    
    /**
     * Returns a new map and leaves the shared params untouched. boardId is sent as siteCourseID
     * and voiceUrl as categoryID. pkey signs uid, boardId, chapterNumStr, voiceUrl, time and
     * private key in that order. chapterNum is sent but not signed, and updateTime is always
     * empty.
     */
    public HashMap<String, String> buildFaqListParams(String uid,String userName,FaqQuestion faqQuestion, int forcount, String chapterNumStr, String chapterNum) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("siteCourseID", faqQuestion.getBoardId());
        map.put("QNo", chapterNumStr);
        map.put("count", "" + forcount);
        map.put("faqIDs", "");
        map.put("noAnswerfaqIDs", "");
        map.put("platformSource", platformSource);
        map.put("ptime", currentTime);
        map.put("uid", uid);
        map.put("categoryID", faqQuestion.getVoiceUrl());
        map.put("updateTime", "");
        String pkey = HashUtil.hash(uid + faqQuestion.getBoardId() + chapterNumStr+faqQuestion.getVoiceUrl() + currentTime + userToken);
        map.put("pkey", pkey);
        map.put("userName", userName);
        map.put("chapterNum", chapterNum);
        map.put("random", nonce);
        return map;
    }

    /**
     * 提问
     * @param uid
     * @param userName
     * @param id
     * @param q
     * @param jy_url
     * @param lecFromStr
     * @param chapterNum
     * @return
     */
    public HashMap<String, String> buildQuestionParams(String uid,String userName, String id, String q,String jy_url,String lecFromStr,String chapterNum) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("siteCourseID", id);
        map.put("QNo",q);
        // SiteConfig.getDomainCode returns an int, so concatenation writes its decimal digits: a
        // code of 16 becomes "16" in both pkey and categoryID.
        String pkey = HashUtil.hash(uid + id + q + SiteConfig.getDomainCode("100") + currentTime + userToken);
        map.put("pkey", pkey);
        map.put("ptime", currentTime);
        map.put("userName", userName);
        map.put("categoryID", SiteConfig.getDomainCode("100")+"");
        map.put("uid", uid);
        map.put("Jy_url",jy_url);
        map.put("lecFromStr",lecFromStr);
        map.put("platformSource", platformSource);
        map.put("chapterNum",chapterNum);
        map.put("random", nonce);
        return map;
    }
    
    /**
     * Keys are filled from FaqQuestion getters under other names: categoryID from voiceUrl,
     * majorID from imageUrl, content from createTime and voice presence from askerName. Keep these
     * pairs when changing either side.
     */
    public HashMap<String, String> buildAskQuestionParams(String uid,String userName,FaqQuestion faqQuestion,FaqTeacher mTeacher) {
        HashMap<String, String> map = new HashMap<String, String>();
        String domain = ConfigManager.getInstance().getProperties().getProperty("domain");
        String pkey="";
        // For the four listed domains the uid is signed before time and key; every other domain
        // signs only time + private key.
        if("@golf.example".equals(domain) || "@charlie.example".equals(domain) || "@bravo.example".equals(domain) || "@delta.example".equals(domain)){
            pkey = HashUtil.hash(uid + currentTime + userToken);
        }else{
            pkey = HashUtil.hash(currentTime + userToken);
        }
        map.put("pkey", pkey);
        map.put("time", currentTime);
        map.put("uid", uid);
        map.put("categoryID", faqQuestion.getVoiceUrl());
        map.put("userName", userName);
        map.put("majorID", faqQuestion.getImageUrl());
        map.put("boardID",faqQuestion.getBoardId());
        map.put("content", faqQuestion.getCreateTime());
        map.put("title", faqQuestion.getTitle());
        // isVoice is "1" when a voice file (askerName) is attached; otherwise it is sent as an empty string.
        if (faqQuestion.getAskerName() != null && ! "".equals(faqQuestion.getAskerName())){
            map.put("isVoice", "1");
        }else{
            map.put("isVoice", "");
        }
        // Without a teacher, the chapterNum, pageNum and questionNum keys are left out entirely
        // rather than sent empty.
        if (mTeacher != null) {
            map.put("chapterNum", mTeacher.getRole());// 存放的是章节号
            map.put("pageNum", mTeacher.getSchool());
            map.put("questionNum", mTeacher.getPhoto());
        }
        map.put("random", nonce);
        // Reads a static field on the activity at build time, so topicID is added only while that
        // field is 4.
        if(FaqNewAskActivity.questionType == 4){
            map.put("topicID", faqQuestion.getAttachment());
        }
        map.put("platformSource", platformSource);
        return map;
    }
    
    /**
     * 生成FreeCount地址
     * @param uid
     * @return
     */
    public String getFreeCountUrl(String uid){
        // Unlike the other builders, this one formats a fresh time at each call, and that same
        // value is both hashed and sent.
        String curTime = DateUtil.format(new Date());
        String pkey = HashUtil.hash(uid + curTime + userToken);
        // These keys go into the shared params map, so keys left there by an earlier URL builder
        // on this instance are sent as well.
        params.put("pkey", pkey);
        params.put("time", curTime);
        params.put("uid", uid);
        params.put("random", nonce);
        String freeCountUrl = ConfigManager.getInstance().getProperties().getProperty("FAQ_FREE_CONUNT");
        return StringUtil.buildUrl(faqApiHost+freeCountUrl, params);
    }
    
    public void requestFreeCount(String uid,String gettingFreeCount){
        String requestUrl = getFreeCountUrl(uid);
        // The null body is cast to JSONObject to select that constructor; both listeners receive
        // this instance and the tag.
        JsonObjectRequest req = new JsonObjectRequest(
                Method.GET, requestUrl, (JSONObject) null,
                new FreeCountResponseListener(this,gettingFreeCount), new FreeCountErrorListener(this,gettingFreeCount));
        // The tag doubles as the queue tag. Nothing is returned; the count is stored only by the
        // response listener, on success.
        BaseApplication.getInstance().addToRequestQueue(req, gettingFreeCount);
    }
}

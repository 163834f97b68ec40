/*
 * Posts a question in the background and writes the outcome back into the shared FaqQuestion,
 * reporting it to a Handler on the main thread. The form either comes from the map given to
 * execute, as when the upload tasks chain here, or is built from the question according to type.
 * On code "1" it records statistics, stores the server's createTime and id in the map and the
 * question, removes the draft and sends what 1. On "0" it sends what 3 with the server msg. A
 * missing reply, bad JSON or any other code goes to showFailure, which sends what 0.
 */
package com.obdera.chinaacc.pad.faq.request;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.faq.api.FaqApi;
import com.obdera.chinaacc.pad.faq.api.HttpUtil;
import com.obdera.chinaacc.pad.faq.dao.QuestionDao;
import com.obdera.chinaacc.pad.faq.model.FaqAnswer;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;
import com.obdera.chinaacc.pad.faq.model.FaqTeacher;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.StringUtil;
import com.obdera.stats.StatsAgent;

import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionPostTask extends AsyncTask<Map<String, String>, Void, String> {
	private String type;
	private Map<String, String> params;
	private Handler handler;
	private Context context;
	private FaqQuestion question;
	private FaqTeacher extra;
	private int source;// 来源参数

	@Override
	protected String doInBackground(Map<String, String>... params) {
		return requestData(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResponse(result);
	}

	public QuestionPostTask(Context context, Handler handler, FaqQuestion question, String type, FaqTeacher extra, int source) {
		this.handler = handler;
		this.context = context;
		this.question = question;
		this.type = type;
		this.extra = extra;
		this.source = source;
	}

	protected String requestData(Map<String, String>... params) {
		String result = null;
		// A caller-supplied map takes precedence over type, and assigning this.params inside the
		// test keeps that map for handleResponse. A Jy_url key selects the lecture-save address,
		// otherwise the question-save address is used.
		if(params != null && params.length > 0 && (this.params = params[0]) != null) {
			String uri = null;
			if(this.params.get("Jy_url") != null) {
				uri = new FaqApi().getSaveLectureUrl();
				DebugMode.info("request", StringUtil.buildUrl(uri, this.params));
			} else {
				uri = new FaqApi().getSaveQuestionUrl();
				DebugMode.info("request", StringUtil.buildUrl(uri, this.params));
			}		
			result = HttpUtil.postForm(uri, this.params, "utf-8");
		} else {
			// Type "1", empty or null asks a new question using the session uid and sid. Type "2"
			// builds list-style params with 20 and needs a non-null extra, because its photo and
			// role are read. Type "3" sends nothing, so result stays null and handleResponse
			// reports failure.
			if("1".equals(type) || "".equals(type) || type == null) {//提问
				this.params =  new FaqApi().buildAskQuestionParams(UserSession.getUid(), UserSession.getSid(), question, extra);
				String uri = new FaqApi().getSaveFaqUrl();
				DebugMode.info("request", StringUtil.buildUrl(uri, this.params));
				result = HttpUtil.postForm(uri, this.params, "utf-8");
			} else if("2".equals(type)) {
				this.params =  new FaqApi().buildFaqListParams(UserSession.getUid(), UserSession.getSid(), question, 20, extra.getPhoto(), extra.getRole());
				this.params.put("title", this.question.getTitle());
				// The content field is taken from the question's createTime, which is where the
				// upload tasks append their media tags.
				this.params.put("content", this.question.getCreateTime());
				String uri = new FaqApi().getSaveQuestionUrl();
				DebugMode.info("request", StringUtil.buildUrl(uri, this.params));
				result = HttpUtil.postForm(uri, this.params, "utf-8");
			} else if("3".equals(type)) {

			}
		}
		return result;
	}

	protected void handleResponse(String result) {
		if(result != null) {
			try {
				JSONObject jo = new JSONObject(result);
				String flag = jo.getString("code");
				if(flag != null && "1".equals(flag)) {
					String categoryID = question.getCategory();
					// An empty category reaches statistics as an empty string. Both statistics
					// calls catch every Exception, so they cannot stop the success path.
					if(StringUtil.isEmpty(categoryID)){categoryID = "";}
					if(extra != null){
						try {
							StatsAgent.recordQuestion(UserSession.getUid(), categoryID, extra.getRole(), extra.getSchool(), "", question.getTagValue(), question.getSubjectName());
						} catch (Exception e) {
						}
					}else{
						try {
							StatsAgent.recordQuestion(UserSession.getUid(), categoryID, "", "", "", question.getTagValue(), question.getSubjectName());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(result.contains("")){
						JSONObject jsonData = jo.getJSONObject("");
						// With exactly two fields in the nested object, parentID is set empty and
						// the attachment is left alone. Otherwise parentID is read from topicID
						// and becomes the attachment.
						if(jsonData.length() == 2){
							this.params.put("createTime", jsonData.getString("createTime"));
							this.params.put("questionID", jsonData.getString(""));
							this.params.put("parentID", "");
						} else {
							this.params.put("createTime", jsonData.getString("createTime"));
							this.params.put("questionID", jsonData.getString(""));
							this.params.put("parentID", jsonData.getString("topicID"));
						}

						if(!this.params.get("parentID").equals("")) {
							question.setAttachment(this.params.get("parentID"));
						}
						QuestionDao.deleteDraft(UserSession.getUid(), question.getContent(), "2", "2", question.getSource());
						// The returned id must parse as an int; for example, "1024" gives
						// sortOrder 1024.
						question.setSortOrder(Integer.parseInt(this.params.get("questionID")));
						String askerName = question.getTeacherName();
						// A missing, empty or literal "null" teacher name becomes "0", and any
						// other value is kept.
						if (askerName != null && !"".equals(askerName) && !"null".equals(askerName)) {
							question.setTeacherName(askerName);
						} else {
							question.setTeacherName("0");
						}
						question.setLikeCount(1);
						question.setContent(this.params.get("createTime"));
						question.setTagName(UserSession.getUid());
						Message msg = handler.obtainMessage(1);
						msg.obj = jsonData.getString("");
						handler.sendMessage(msg);//操作成功
					} else {
						// In the flat reply shape, the same fields are read from the top-level
						// object and the tag is also cleared.
						this.params.put("createTime", jo.getString("createTime"));
						this.params.put("questionID", jo.getString(""));
						this.params.put("parentID", jo.getString("topicID"));
						question.setAttachment(this.params.get("parentID"));
						QuestionDao.deleteDraft(UserSession.getUid(), question.getContent(), "2", "2", question.getSource());
						question.setContent(this.params.get("createTime"));
						question.setSortOrder(Integer.parseInt(this.params.get("questionID")));
						question.setLikeCount(1);//发送成功状态
						question.setTag("");
						String askerName = question.getTeacherName();
						if (askerName != null && !"".equals(askerName) && !"null".equals(askerName)) {
							question.setTeacherName(askerName);
						} else {
							question.setTeacherName("0");
						}
						question.setTagName(UserSession.getUid());
						Message msg = handler.obtainMessage(1);
						msg.obj = jo.getString("");
						handler.sendMessage(msg);//操作成功
					}	
				} else if("0".equals(flag)) {
					// The server's message text is carried in msg.obj, and the question is left
					// unchanged.
					Message msg = handler.obtainMessage(3);
					msg.obj = jo.getString("msg");
					handler.sendMessage(msg);
				} else {//发送失败
					showFailure();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showFailure();
			}			
		} else {
			showFailure();
		}
		super.onPostExecute(result);
	}

	private void showFailure() {
		String content = question.getCreateTime();
		// createTime must be non-null. It is cut at the first <img, so Hi<img src="u"/> becomes
		// Hi.
		if(content.contains("<img")){//去掉图片
			content = content.substring(0, content.indexOf("<img"));
			question.setCreateTime(content);
		}
		question.setLikeCount(2);//发送失败状态
		question.setAnswer((FaqAnswer)null);
		question.setHasAnswer(0);//未回复
		// With no server id available, sortOrder falls back to commentCount, and source gets a
		// random string from 0 to 999999.
		question.setSortOrder(question.getCommentCount());
		question.setContent(question.getContent());
		question.setTagName(UserSession.getUid());
		question.setSubjectName("0");

		question.setSource(new Random().nextInt(1000000)+"");
		Message msg = handler.obtainMessage(0);
		msg.obj = "";
		handler.sendMessage(msg);//操作失败
		question.setTagName(UserSession.getUid());

		// The failed question replaces its draft in the local store only when auto-resend is on
		// for this uid, tagValue is non-empty and not "0", and source is 4.
		if(AppSettings.getInstance().isAutoResend(UserSession.getUid())){
			String tagValue = question.getTagValue();
			if (tagValue != null && !"".equals(tagValue) && !"0".equals(tagValue) && source == 4) {
				QuestionDao.deleteDraft(UserSession.getUid(), question.getContent(), "2", "2", question.getSource());
				new QuestionDao(context).saveQuestion(question);
			}
		}

	}
}

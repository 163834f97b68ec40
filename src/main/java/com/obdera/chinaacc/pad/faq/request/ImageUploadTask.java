/*
 * Uploads one image in the background and, on success, moves the question on to the next task. The
 * upload sends origin, time and a code generated from the time to the picture-upload address,
 * together with the url given to the constructor. The reply is then checked on the main thread. A
 * returned id is appended to the question's createTime text as an img tag and copied into the map
 * passed to execute. Either QuestionPostTask or VoiceUploadTask is then started with that same
 * map. Failures mark the question and send what 0 to the handler.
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
import com.obdera.frame.secure.SecureCodeUtil;
import com.obdera.frame.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class ImageUploadTask extends AsyncTask<Map<String, String>, Void, String> {
	private Handler handler;
	private Map<String, String> params;
	private FaqQuestion question;
	private String imageType;
	private String url;
	private FaqTeacher extra;
	private Context context;
	private int source;// 来源参数

	@Override
	protected String doInBackground(Map<String, String>... params) {
		return requestData(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResponse(result);
	}

	public ImageUploadTask(Context context, Handler handler, String url, FaqQuestion question, String type, FaqTeacher extra, int source) {
		this.handler = handler;
		this.url = url;
		this.question = question;
		this.context = context;
		this.imageType = type;
		this.extra = extra;
		this.source = source;
	}

	protected String requestData(Map<String, String>... params) {
		// Only the first map given to execute is kept, and it must be present because params[0] is
		// read without a length check. It is later forwarded to the next task.
		this.params = params[0];
		String requestResult = null;
		FaqApi api = new FaqApi();
		String uri = api.getPictureUploadUrl();//请求地址
		String time = api.getCurrentTime();
		Map<String,String> paramsMap = new HashMap<String, String>();  
		paramsMap.put("origin", "");
		paramsMap.put("time", time);
		paramsMap.put("securecode", SecureCodeUtil.generate(time + "", 16));
		requestResult = HttpUtil.uploadImage(uri, paramsMap, url);
		if(requestResult == null) return null;
		return requestResult;
	}

	protected void handleResponse(String result) {
		super.onPostExecute(result);
		if(result != null) {
			try {
				JSONObject jo = new JSONObject(result);

				// Two reply shapes are accepted. With a code field, only "1" plus a non-empty
				// result succeeds, "-1" and "0" fail, and any other code sends no handler message
				// at all. Without a code field, a non-empty result alone counts as success.
				if(jo.has("code")) {
					String code = jo.getString("code");
					if(code != null) {
						if("1".equals(code)) {//上传成功
							String uuid = jo.getString("result");
							if(uuid != null && !"".equals(uuid)) {
								appendImageContent(uuid);
							} else {//上传失败
								showFailure();
							}
						} else if("-1".equals(code)) {//上传失败
							showFailure();
						} else if("0".equals(code)) {//上传失败
							showFailure();
						}
					} else {//上传失败
						showFailure();
					}
				} else {
					String result2 = jo.getString("result");
					if(result2 != null && !"".equals(result2)) {
						appendImageContent(result2);
					} else {
						showFailure();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				showFailure();
			}
		} else {//上传失败
			showFailure();
		}
	}

	private void appendImageContent(String ret) {
		String content = "";
		// What 999 is sent before chaining. For example, id abc turns createTime Hi into Hi<img
		// src="abc"/>.
		Message msg = handler.obtainMessage(999);
		handler.sendMessage(msg);
		content = question.getCreateTime() + "<img src=\"" + ret + "\"/>";
		question.setCreateTime(content);
		if(params != null) {
			params.put("content", content);
		}
		question.setContent(question.getContent());
		// An empty askerName posts the question directly. Otherwise askerName is passed as the url
		// of a VoiceUploadTask, which uploads first and then posts. Starting a task here is
		// allowed because this runs from onPostExecute on the main thread.
		if(StringUtil.isEmpty(question.getAskerName())){//语音为空，执行发送服务
			QuestionPostTask task = new QuestionPostTask(context, handler, question, imageType, extra, source);
			task.execute(params);
		} else {
			VoiceUploadTask task = new VoiceUploadTask(context, handler, question.getAskerName(), question, imageType, extra, source);
			task.execute(params);
		}
	}

	private void showFailure() {
		question.setCreateTime(question.getCreateTime());
		question.setAnswer((FaqAnswer)null);
		question.setHasAnswer(0);//未回复
		question.setLikeCount(2);//发送失败状态
		question.setTagName(UserSession.getUid());

		question.setAskerName(question.getAskerName());
		question.setLastUpdate(question.getLastUpdate());
		question.setContent(question.getContent());
		question.setSubjectName("0");
		// nextInt(1000000) gives 0 to 999999, stored as a decimal string, and the draft lookup
		// below receives this new value.
		question.setSource(new Random().nextInt(1000000)+"");
		Message msg = handler.obtainMessage(0);
		handler.sendMessage(msg);//操作失败
		// The draft is replaced by a saved copy of the failed question only when auto-resend is on
		// for the current uid, tagValue is non-empty and not "0", and source is 4. Otherwise the
		// failure is only reported.
		if(AppSettings.getInstance().isAutoResend(UserSession.getUid())){
			String tagValue = question.getTagValue();
			if (tagValue != null && !"".equals(tagValue) && !"0".equals(tagValue) && source == 4) {
				QuestionDao.deleteDraft(UserSession.getUid(), question.getContent(), "2", "2", question.getSource());
				new QuestionDao(context).saveQuestion(question);
			}
		}
	}
}

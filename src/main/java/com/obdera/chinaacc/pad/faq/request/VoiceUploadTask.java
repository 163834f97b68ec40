/*
 * Uploads a voice recording in the background and, on success, hands the question to
 * QuestionPostTask. It sends origin MEDIA, the time and a code generated from it to the
 * picture-upload address, along with the constructor's url, then checks the reply on the main
 * thread. A returned id is wrapped in a cdel_voice tag, appended to createTime and copied into the
 * map given to execute before posting. Any failure marks the question as failed and sends what 0
 * to the handler.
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

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class VoiceUploadTask extends AsyncTask<Map<String, String>, Void, String> {
	private Handler handler;
	private Map<String, String> params;
	private FaqQuestion question;
	private String voiceType;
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

	public VoiceUploadTask(Context context, Handler handler, String url, FaqQuestion question, String type, FaqTeacher extra, int source) {
		this.handler = handler;
		this.url = url;
		this.question = question;
		this.context = context;
		this.voiceType = type;
		this.extra = extra;
		this.source = source;
	}

	protected String requestData(Map<String, String>... params) {
		// The first map from execute is required. It is passed on to the post task with content
		// added.
		this.params = params[0];
		String requestResult = null;
		FaqApi api = new FaqApi();
		String uri = api.getPictureUploadUrl();//请求地址
		String time = api.getCurrentTime();
		Map<String,String> paramsMap = new HashMap<String, String>();  
		paramsMap.put("origin", "MEDIA");
		paramsMap.put("time", time);
		paramsMap.put("securecode", SecureCodeUtil.generate(time + "", 16));
		requestResult = HttpUtil.uploadVoice(uri, paramsMap, url);
		if(requestResult == null) return null;
		return requestResult;
	}

	protected void handleResponse(String result) {
		super.onPostExecute(result);
		if(result != null) {
			try {
				JSONObject jo = new JSONObject(result);
				// Success is judged by the raw text containing a quoted result key, not by a code
				// field, and an empty result value is still appended.
				if(!result.contains("\"result\"")) {//上传失败
					showFailure();
				} else {//上传成功
					String uuid = jo.getString("result");
					appendVoiceContent(uuid);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showFailure();
			}
		} else {//上传失败
			showFailure();
		}
	}

	private void appendVoiceContent(String ret) {
		// What 998 is sent first. For example, id v1 turns createTime Hi into
		// Hi<cdel_voice>v1</cdel_voice>.
		Message msg = handler.obtainMessage(998);
		handler.sendMessage(msg);
		String content = "";
		content = question.getCreateTime() + "<cdel_voice>" + ret + "</cdel_voice>";
		question.setCreateTime(content);
		if(params != null) {
			params.put("content", content);
		}
		question.setContent(question.getContent());
		// voiceType is forwarded as the post type, but a non-null params map takes precedence over
		// it inside QuestionPostTask.
		QuestionPostTask task = new QuestionPostTask(context, handler, question, voiceType, extra, source);
		task.execute(params);
	}

	private void showFailure() {
		String content = question.getCreateTime();
		// Only text from the first <img onward is removed, so Hi<img src="u"/> becomes Hi.
		if(content.contains("<img")){//去掉图片
			content = content.substring(0, content.indexOf("<img"));
			question.setCreateTime(content);
		}
		question.setAnswer((FaqAnswer)null);
		question.setHasAnswer(0);//未回复
		question.setLikeCount(2);//发送失败状态
		question.setTagName(UserSession.getUid());

		question.setAskerName(question.getAskerName());
		question.setLastUpdate(question.getLastUpdate());
		question.setContent(question.getContent());
		question.setSubjectName("0");
		question.setSource(new Random().nextInt(1000000)+"");
		Message msg = handler.obtainMessage(0);
		handler.sendMessage(msg);//操作失败

		// The draft is swapped for the failed question only when auto-resend is on for this uid,
		// tagValue is neither empty nor "0", and source is 4.
		if(AppSettings.getInstance().isAutoResend(UserSession.getUid())){
			String tagValue = question.getTagValue();
			if (tagValue != null && !"".equals(tagValue) && !"0".equals(tagValue) && source == 4) {
				QuestionDao.deleteDraft(UserSession.getUid(), question.getContent(), "2", "2", question.getSource());
				new QuestionDao(context).saveQuestion(question);
			}
		}
	}

}

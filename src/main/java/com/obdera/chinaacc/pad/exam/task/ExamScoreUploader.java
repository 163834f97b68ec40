/*
 * Collects a user's unsynced exam scores from the local database, posts them as a signed form to
 * the exam server, and marks the rows the server acknowledges. uploadRecords drives the flow.
 * queryPaperScores reads paper rows from the last seven days and queryQuestionScores reads each
 * paper's question rows. buildAnswersJson, buildPaperScoreJson and buildUploadJson turn these into
 * one JSON string, and postForm sends it. handleUploadResponse then calls markSynced for each
 * returned ID pair, which fills synstatus so later queries skip those rows. All database work goes
 * through the shared DBHelper instance.
 */
package com.obdera.chinaacc.pad.exam.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.chinaacc.pad.exam.entity.LabeledValue;
import com.obdera.chinaacc.pad.exam.entity.QuestionDetail;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.db.DBHelper;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 试卷成绩上传工具类
 * 
 */
@SuppressLint("SimpleDateFormat")
public class ExamScoreUploader {
	/**
	 * 上下文对像
	 */
	private Context context;

	/**
	 * The context is stored here; the methods shown do not read it.
	 */
	public ExamScoreUploader(Context context) {
		this.context = context;
	}

	/**
	 * Shared DBHelper singleton, used by every query and update in this class.
	 */
	private DBHelper database = DBHelper.getInstance();

	/**
	 * 上传试卷
	 */
	public void uploadRecords(final String userId) {
		// Runs the whole upload on the calling thread, because postForm blocks until the server
		// answers or the 10-second timeouts fire.
		Map<String, String> params = new HashMap<String, String>();
		// The day string, such as 2024-03-05, is sent as "time" and also goes into the pkey hash,
		// so both must come from this same value.
		final String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String pkey = "";
		// If the domain is neither of the two listed values, the hash covers userId + time +
		// PERSONAL_KEY4. Otherwise the platform code "7" is inserted after userId and
		// PERSONAL_KEY3 is used.
		if (BaseApplication.domain != "@site-one.example"
				&& BaseApplication.domain != "@site-two.example") {
			pkey = HashUtil.hash(userId + time
					+ ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY4"));
		} else {

			pkey = HashUtil.hash(userId + "7" + time
					+ ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3"));
		}
		params.put("userID", userId);
		params.put("pkey", pkey);
		params.put("time", time);
		params.put("platformSource", "7");
		// A fresh random long is sent with each request.
		params.put("random", String.valueOf(new Random().nextLong()));
		ArrayList<QuestionDetail> paperScoreTds = queryPaperScores(database, userId);

		ArrayList<JSONObject> paperScores = new ArrayList<JSONObject>();
		for (QuestionDetail scoreTds : paperScoreTds) {// 查询试卷主表成绩信息
			ArrayList<LabeledValue> questionTds = queryQuestionScores(database,
					scoreTds.getQuestionId());// 查询试卷小题成绩信息

			// Only papers whose course ID (optionA) is non-empty digits are uploaded. The isEmpty
			// check is needed because isNumeric also accepts "". Skipped rows keep a null
			// synstatus and are read again next time, until they fall outside the seven-day
			// window.
			if (!TextUtils.isEmpty(scoreTds.getOptionA()) && isNumeric(scoreTds.getOptionA())) {// 课程ID为数字才上传主表数据
				JSONArray answers = buildAnswersJson(questionTds);// 将小题成绩信息组织成json
				JSONObject paperScore = buildPaperScoreJson(scoreTds, answers);
				paperScores.add(paperScore);
			}
		}
		// With no qualifying papers this is still {"paperScores":[]}, and the request is sent
		// anyway.
		String jsonBody = buildUploadJson(paperScores);
		params.put("paperScores", jsonBody);
		DebugMode
				.log("uploadexamrecord",
						ConfigManager.getInstance()
								.getProperties()
								.getProperty("examapi")
								+ ConfigManager.getInstance().getProperties()
										.getProperty("EXAM_QZ_PAPERSCORESUBMIT_INTERFACE"));
		String result = postForm(
				ConfigManager.getInstance()
						.getProperties()
						.getProperty("examapi")
						+ ConfigManager.getInstance().getProperties()
								.getProperty("EXAM_QZ_PAPERSCORESUBMIT_INTERFACE"),
				params, null);
		// postForm returns null on a non-200 status or any exception; in that case nothing is
		// marked and the rows stay eligible for the next upload.
		if (result != null) {
			DebugMode.log("uploadexamrecord", result);
			handleUploadResponse(result);
		}
	}

	/**
	 * 处理服务端返回结果
	 * 
	 * @param jsonResult
	 */
	public void handleUploadResponse(String jsonResult) {
		try {
			// The substring check avoids parsing bodies that carry no code field. Malformed JSON,
			// or a missing field, is caught below and leaves every row unmarked.
			if (jsonResult.contains("code")) {
				JSONObject resultJsonObject = new JSONObject(jsonResult);
				// Only code 1 is treated as success. Each element pairs the server's new score ID
				// with the local _id that was sent as paperScoreID.
				if (resultJsonObject.getInt("code") == 1) {
					JSONArray resultJsonArray = resultJsonObject.getJSONArray("result");
					int result = resultJsonArray.length();
					for (int i = 0; i < result; i++) {
						JSONObject jsonObject = resultJsonArray.getJSONObject(i);
						String paperNewScoreID = jsonObject.getString("paperNewScoreID");
						String paperOldScoreID = jsonObject.getString("paperOldScoreID");
						markSynced(database, paperNewScoreID, paperOldScoreID);// 将已上传的记录标记为新成绩ID
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 标记成绩已同步
	 * 
	 * @param db
	 * @param newScoreID
	 * @param oldScoreID
	 */
	public static void markSynced(DBHelper db, String newScoreID, String oldScoreID) {
		// Writing the server ID into synstatus takes the row out of queryPaperScores, which
		// selects only rows where synstatus is null.
		db.execSQL("update qz_member_paper_score set synstatus = '" + escapeSql(newScoreID)
				+ "' where _id = '" + escapeSql(oldScoreID) + "'");

	}

	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote, so O'Neil becomes O''Neil inside the quoted SQL literal.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 查询试卷主表成绩数据
	 * 
	 * @param db
	 * @param userID
	 * @return
	 */
	public ArrayList<QuestionDetail> queryPaperScores(DBHelper db, String userID) {
		// Selects only unsynced rows for this user created less than seven days ago, as julianday
		// differences in days. The inner join drops scores whose paper has no qz_paper row.
		String sql = "select a.paperViewid,a.sitecourseid,a.totalscore,a.paperscore,a.spendtime"
				+ ",a._id,b.centerid,a.createtime "
				+ "from qz_member_paper_score as a inner join qz_paper as b on a.paperviewid = b.paperviewid "
				+ "where a.synstatus is null and julianday(datetime('now','localtime'))-julianday(a.CreateTime)< 7 "
				+ "and a.userid = '" + escapeSql(userID) + "'";
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<QuestionDetail> paperScoreList = new ArrayList<QuestionDetail>();
		while (cursor.moveToNext()) {
			QuestionDetail paperScore = new QuestionDetail();
			// Columns are packed into QuestionDetail fields by position. title=paperViewid,
			// optionA=sitecourseid, optionB=totalscore, optionC=paperscore, optionD=spendtime,
			// questionId=_id, answer=centerid, analysis=createtime. buildPaperScoreJson reads them
			// back in this same mapping.
			paperScore.setTitle(cursor.getString(0));
			paperScore.setOptionA(cursor.getString(1));
			paperScore.setOptionB(cursor.getString(2));
			paperScore.setOptionC(cursor.getString(3));
			paperScore.setOptionD(cursor.getString(4));
			paperScore.setQuestionId(cursor.getString(5));
			paperScore.setAnswer(cursor.getString(6));
			paperScore.setAnalysis(cursor.getString(7));
			// The user ID comes from the argument, not from a column, and is carried in the
			// difficulty field.
			paperScore.setDifficulty(userID);
			paperScoreList.add(paperScore);
		}
		cursor.close();
		return paperScoreList;
	}

	/**
	 * 组装成绩实体为json格式
	 * 
	 * @param totalScore
	 * @return
	 */
	public static JSONObject buildPaperScoreJson(QuestionDetail totalScore, JSONArray answers) {
		JSONObject paperScore = new JSONObject();
		try {

			// The local _id goes out as paperScoreID; handleUploadResponse matches it back as
			// paperOldScoreID.
			paperScore.put("paperScoreID", totalScore.getQuestionId());
			paperScore.put("paperViewID", totalScore.getTitle());
			paperScore.put("siteCourseID", totalScore.getOptionA());
			// autoScore and lastScore both take the stored total score.
			paperScore.put("autoScore", totalScore.getOptionB());
			paperScore.put("lastScore", totalScore.getOptionB());
			paperScore.put("paperScore", totalScore.getOptionC());
			paperScore.put("spendTime", totalScore.getOptionD());
			paperScore.put("centerID", totalScore.getAnswer());
			paperScore.put("createTime", totalScore.getAnalysis());
			paperScore.put("userID", totalScore.getDifficulty());
			paperScore.put("answers", answers);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paperScore;
	}

	/**
	 * Matches the whole string against zero or more digits. "123" passes, "12a" fails, and ""
	 * passes.
	 */
	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*"); // 正则表达式
		Matcher isNum = pattern.matcher(str); // matcher是全匹配
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}

	/**
	 * 组装上传成绩的集合为json上传格式
	 * 
	 * @param totalScores
	 * @return
	 */
	public static String buildUploadJson(ArrayList<JSONObject> totalScores) {
		JSONObject json = new JSONObject();
		JSONArray scores = new JSONArray();
		try {
			// The score objects are placed in the array unchanged, so the result is
			// {"paperScores":[...]} with one element per paper.
			for (JSONObject pss : totalScores) {
				scores.put(pss);
			}
			json.put("paperScores", scores);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return json.toString();

	}

	/**
	 * 查询小题成绩数据
	 * 
	 * @param db
	 * @param scoreID
	 * @return
	 */
	public ArrayList<LabeledValue> queryQuestionScores(DBHelper db, String scoreID) {
		// The score ID is concatenated without quotes, so it is used here as a numeric literal.
		String sql = "select questionid,useranswer,userscore from qz_member_paper_question where paperscoreid = "
				+ scoreID;
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<LabeledValue> questionScoreList = new ArrayList<LabeledValue>();
		while (cursor.moveToNext()) {
			LabeledValue scoreDetail = new LabeledValue();
			// key=questionid, value=useranswer, label=userscore; buildAnswersJson emits them as
			// questionID, userAnswer and userScore.
			scoreDetail.setKey(cursor.getString(0));
			scoreDetail.setValue(cursor.getString(1));
			scoreDetail.setLabel(cursor.getString(2));
			questionScoreList.add(scoreDetail);
		}
		cursor.close();
		return questionScoreList;
	}

	public static JSONArray buildAnswersJson(ArrayList<LabeledValue> qTDs) {
		JSONArray jsonArray = new JSONArray();
		try {
			for (LabeledValue qTD : qTDs) {
				JSONObject json = new JSONObject();
				json.put("questionID", qTD.getKey());
				json.put("userAnswer", qTD.getValue());
				json.put("userScore", qTD.getLabel());
				jsonArray.put(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 采用Post的方式发送请求（表单类型）并接收返回结果（Text,Json）等文本结果
	 * 
	 * @param url 接收请求的地址
	 * @param params 需要传递的参数名键值对
	 * @param charset 字符集编码
	 * @return 返回请求的结果（String类型）
	 */
	public static String postForm(String url, Map<String, String> params, String charset) {

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// A null or empty charset falls back to UTF-8 for encoding the form. The response body is
		// always decoded as UTF-8.
		if (!StringUtil.isNotEmpty(charset))
			charset = "UTF-8";
		if (params != null) {
			for (Entry<String, String> entry : params.entrySet()) {
				nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		DefaultHttpClient httpClient = null;
		try {
			HttpParams httpParams = new BasicHttpParams();
			// Both the connect timeout and the socket read timeout are 10 seconds.
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);// 连接超时
			HttpConnectionParams.setSoTimeout(httpParams, 10000);// 请求超时
			httpClient = new DefaultHttpClient(httpParams);
			HttpPost httppost = new HttpPost(url);
			httppost.setEntity(new UrlEncodedFormEntity(nvps, charset));
			HttpResponse response = httpClient.execute(httppost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			}
			else {
				// On any status other than 200 the request is aborted and null is returned, so
				// callers cannot tell an HTTP error from a network exception.
				httppost.abort();
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The connection manager is shut down after every call, so no connection is reused
			// between uploads.
			httpClient.getConnectionManager().shutdown();
		}
	}

}

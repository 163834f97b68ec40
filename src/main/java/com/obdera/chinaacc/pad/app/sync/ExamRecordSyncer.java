/*
 * Uploads locally stored exam paper scores and then pulls the server's records back into the local
 * database. uploadPaperScores reads unsynced rows from qz_member_paper_score with their answers
 * from qz_member_paper_question. It packs them into one JSON string in a GET query and queues a
 * Volley request. The submit listener writes each server-assigned id into synstatus and then calls
 * fetchOnlineRecords. The error listener calls fetchOnlineRecords as well. QuestionDetail and
 * LabeledValue are reused as plain carriers, so their field names do not match the columns they
 * hold.
 */
package com.obdera.chinaacc.pad.app.sync;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.exam.dao.ExamDao2;
import com.obdera.chinaacc.pad.exam.entity.LabeledValue;
import com.obdera.chinaacc.pad.exam.entity.QuestionDetail;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.db.DBHelper;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 答题记录同步
 * 
 * 上传本地未同步的答题记录，再从服务端获取用户的答题记录
 */
public class ExamRecordSyncer {

	/**
	 * Shared with PaperScoreSubmitListener, which passes it to markPaperScoreSynced.
	 */
	DBHelper database;
	/**
	 * Read by OnlineRecordListener to build its DAO.
	 */
	Context context;

	public ExamRecordSyncer(Context context) {
		this.database = DBHelper.getInstance();
		this.context = context;
	}

	/**
	 * 上传本地做题记录
	 */
	public void uploadPaperScores(String... strings) {
		// The endpoint is the "examapi" base joined with the submit path, both from ConfigManager
		// properties.
		String url = ConfigManager.getInstance().getProperties().getProperty("examapi")
				+ ConfigManager.getInstance().getProperties().getProperty("EXAM_QZ_PAPERSCORESUBMIT_INTERFACE");
		DebugMode.debug("SYNC", "exam qz paper score submit\n\tapi:" + url);
		String uid = UserSession.getUid();
		ArrayList<JSONObject> jsonObjectList = new ArrayList<JSONObject>();
		// Only rows that are unsynced, under 7 days old and owned by the current uid come back.
		ArrayList<QuestionDetail> paperScores = loadPaperScores(database, uid);
		for (QuestionDetail paperScore : paperScores) {
			ArrayList<LabeledValue> answers = loadAnswers(database,
					paperScore.getQuestionId());
			// 课程为空就不提交,课程ID不是数字也不提交
			if (!TextUtils.isEmpty(paperScore.getOptionA())
					&& isNumeric(paperScore.getOptionA())) {
				// This is reached only when sitecourseid (held in optionA) is non-empty and all
				// digits, so those rows are skipped but stay unsynced.
				JSONObject jsonObject = buildPaperScoreJson(paperScore,
						buildAnswersJson(answers));
				jsonObjectList.add(jsonObject);
			}
		}
		final Map<String, String> params = new HashMap<String, String>();
		// The day string, for example "2024-03-05", goes both into the hash and into the "time"
		// parameter, so the server can rebuild pkey from the same values.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String time = format.format(new Date());
		String pkey;
		// For the two listed domains the hash input gets "1" after the uid and uses PERSONAL_KEY3.
		// Every other domain hashes uid+time with PERSONAL_KEY4.
		if (BaseApplication.domain == "@site-one.example"
				|| BaseApplication.domain == "@site-two.example") {
			pkey = HashUtil.hash(uid + "1" + time
					+ ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3"));
		} else {
			pkey = HashUtil.hash(uid + time
					+ ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY4"));
		}
		params.put("userID", uid);
		params.put("pkey", pkey);
		params.put("time", time);
		// Upload sends platformSource "1", while fetchOnlineRecords sends "7".
		params.put("platformSource", "1");
		// When no row passes the filter this is {"paperScores":[]}, and the request is still sent.
		params.put("paperScores", buildPaperScoresJson(jsonObjectList));
		// A fresh random long makes each request URL different.
		params.put("random", String.valueOf((new Random().nextLong())));
		// All parameters, including the whole paperScores JSON, go into the query string of a GET
		// request.
		url = StringUtil.buildUrl(url, params);
		DebugMode.debug("SYNC", "exam qz paper score submit\n\turl:" + url);
		// Both outcomes lead on to fetchOnlineRecords: the success listener calls it after a code
		// 1 reply, and the error listener calls it always.
		StringRequest request = new StringRequest(
				url, new PaperScoreSubmitListener(this),
				new PaperScoreErrorListener(this));
		BaseApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * 从本地查询未同步的做题记录
	 */
	public ArrayList<QuestionDetail> loadPaperScores(
			DBHelper dataBase, String uid) {
		// 只查询7天内未同步的数据
		String sql = "select a.paperViewid,a.sitecourseid,a.totalscore,a.paperscore,a.spendtime,a._id,b.centerid,a.createtime "
				+ "from qz_member_paper_score as a "
				+ "inner join qz_paper as b on a.paperviewid = b.paperviewid "
				+ "where a.synstatus is null and julianday(datetime('now','localtime'))-julianday(a.CreateTime)< 7 and a.userid = '"
				+ uid + "'";
		// Cursor columns are read by position, so the order must stay aligned with the SELECT list
		// above.
		ArrayList<QuestionDetail> paperScores = new ArrayList<QuestionDetail>();
		Cursor cursor = dataBase.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			QuestionDetail paperScore = new QuestionDetail();
			paperScore.setTitle(cursor.getString(0)); // paperViewid
			paperScore.setOptionA(cursor.getString(1)); // sitecourseid
			paperScore.setOptionB(cursor.getString(2)); // totalscore
			paperScore.setOptionC(cursor.getString(3)); // paperscore
			paperScore.setOptionD(cursor.getString(4)); // spendtime
			paperScore.setQuestionId(cursor.getString(5)); // _id
			paperScore.setAnswer(cursor.getString(6)); // centerid
			paperScore.setAnalysis(cursor.getString(7)); // createtime
			// The uid rides in the difficulty field so buildPaperScoreJson can emit it as userID.
			paperScore.setDifficulty(uid);
			paperScores.add(paperScore);
		}
		cursor.close();
		return paperScores;
	}

	/**
	 * 从本地查询一份做题记录的所有答案 qz_member_paper_question
	 */
	public ArrayList<LabeledValue> loadAnswers(DBHelper dataBase,
			String paperScoreID) {
		// paperScoreID is the local _id of the score row.
		String sql = "select questionid,useranswer,userscore from qz_member_paper_question where paperscoreid = "
				+ paperScoreID;
		ArrayList<LabeledValue> answers = new ArrayList<LabeledValue>();
		Cursor cursor = dataBase.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			LabeledValue answer = new LabeledValue();
			// Key holds questionid, value holds useranswer and label holds userscore, matching
			// what buildAnswersJson reads.
			answer.setKey(cursor.getString(0));
			answer.setValue(cursor.getString(1));
			answer.setLabel(cursor.getString(2));
			answers.add(answer);
		}
		cursor.close();
		return answers;
	}

	/**
	 * 把已经同步过的记录的同步状态更新为服务端的记录ID qz_member_paper_score
	 */
	public static void markPaperScoreSynced(DBHelper dataBase,
			String newPaperScoreID, String oldPaperScoreID) {
		// A non-null synstatus takes the row out of loadPaperScores' "synstatus is null" filter,
		// so it is not uploaded again.
		dataBase.execSQL("update qz_member_paper_score set synstatus = "
				+ DatabaseUtils.sqlEscapeString(newPaperScoreID) + " where _id = "
				+ DatabaseUtils.sqlEscapeString(oldPaperScoreID));
	}

	/**
	 * 把做题记录转成json
	 */
	public static JSONObject buildPaperScoreJson(QuestionDetail paperScore,
			JSONArray answers) {
		// If a put throws, the partly filled object is still returned.
		JSONObject paperScoreJson = new JSONObject();
		try {
			paperScoreJson.put("paperScoreID", paperScore.getQuestionId()); // _id
			paperScoreJson.put("paperViewID", paperScore.getTitle()); // PaperViewID
			paperScoreJson.put("siteCourseID", paperScore.getOptionA()); // SiteCourseID
			paperScoreJson.put("autoScore", paperScore.getOptionB()); // AutoScore
			// autoScore and lastScore both carry totalscore.
			paperScoreJson.put("lastScore", paperScore.getOptionB()); // AutoScore
			paperScoreJson.put("paperScore", paperScore.getOptionC()); // PaperScore
			paperScoreJson.put("spendTime", paperScore.getOptionD()); // SpendTime
			paperScoreJson.put("centerID", paperScore.getAnswer()); // CenterID
			paperScoreJson.put("createTime", paperScore.getAnalysis()); // CreateTime
			paperScoreJson.put("userID", paperScore.getDifficulty()); // uid
			paperScoreJson.put("answers", answers);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paperScoreJson;
	}

	/**
	 * 把做题记录列表转成json字符串
	 */
	public static String buildPaperScoresJson(
			ArrayList<JSONObject> paperScoresJson) {
		// Wraps the list as {"paperScores":[...]}, or returns "" if building fails.
		JSONObject paperScores = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			for (JSONObject object : paperScoresJson) {
				jsonArray.put(object);
			}
			paperScores.put("paperScores", jsonArray);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return paperScores.toString();
	}

	/**
	 * 把答题历史Array解析成json
	 */
	public static JSONArray buildAnswersJson(ArrayList<LabeledValue> answers) {
		// Each LabeledValue becomes {questionID, userAnswer, userScore}, and an empty list gives
		// [].
		JSONArray answersJson = new JSONArray();
		try {
			for (LabeledValue answer : answers) {
				JSONObject answerJson = new JSONObject();
				answerJson.put("questionID", answer.getKey());
				answerJson.put("userAnswer", answer.getValue());
				answerJson.put("userScore", answer.getLabel());
				answersJson.put(answerJson);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return answersJson;
	}

	/**
	 * 判断数字
	 */
	public static boolean isNumeric(String str) {
		// "[0-9]*" also matches "", so "123" is true, "12a" is false and "" is true. Callers that
		// need a value must test emptiness first, as uploadPaperScores does.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * 获取服务器上用户的做题记录，本地没有的记录保存到本地
	 */
	public void fetchOnlineRecords() {
		Map<String, String> params = new HashMap<String, String>();
		// Unlike the upload, the time here comes from DateUtil.format, and the hash always uses
		// uid+time+PERSONAL_KEY3.
		String time = DateUtil.format(new Date());
		String uid = UserSession.getUid();
		String pkey = HashUtil.hash(
				uid + time + ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3"));
		params.put("userID", uid);
		// An empty courseID is sent.
		params.put("courseID", "");
		// The locally stored synstatus values, as returned by ExamDao2, are sent as paperScoreIDs.
		params.put("paperScoreIDs",
				new ExamDao2(this.context).getSynStatuses(uid));
		params.put("pkey", pkey);
		params.put("time", time);
		params.put("platformSource", "7");
		params.put("random", String.valueOf((new Random().nextLong())));
		String url = StringUtil
				.buildUrl(ConfigManager.getInstance()
						.getProperties().getProperty("examapi")
						+ ConfigManager.getInstance().getProperties()
								.getProperty("EXAM_QZ_SYNPAPERSCOREBATCH_INTERFACE"),
						params);
		DebugMode.debug("SYNC", "get online exam record\n\turl:" + url);
		StringRequest request = new StringRequest(
				url, new OnlineRecordListener(this),
				new OnlineRecordErrorListener(this));
		// Queued under the "SYNC" tag.
		BaseApplication.getInstance().addToRequestQueue(request,
				"SYNC");
	}
}

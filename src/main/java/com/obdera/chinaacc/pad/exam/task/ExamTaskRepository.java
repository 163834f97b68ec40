/*
 * Fetches course question sets, papers, paper parts and question content from a remote exam
 * service and stores them in the local database. Each load method builds a parameter map carrying
 * today's date and a hash of that date with a configured key, and sends it by GET to the "examapi"
 * property plus an interface property. A failed request is tried again, up to three attempts in
 * all. Parsed results are written through static ExamDao calls inside a DBHelper transaction.
 * loadPaper and loadQuestions go to the network only when CacheUpdater reports the entry expired
 * or the local store lacks data. loadPaper then also refreshes paper parts through
 * resetUpdateTime.
 */
package com.obdera.chinaacc.pad.exam.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.exam.dao.ExamDao;
import com.obdera.chinaacc.pad.exam.entity.Paper;
import com.obdera.chinaacc.pad.exam.entity.ExamRecord;
import com.obdera.chinaacc.pad.exam.entity.PaperDetail;
import com.obdera.chinaacc.pad.exam.entity.UserRecord;
import com.obdera.chinaacc.pad.exam.entity.Center;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.cache.CacheUpdater;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.db.DBHelper;
import com.obdera.frame.util.FileDownloader;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.util.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 仓库
 * 
 */
public class ExamTaskRepository {
	/**
	 * Passed to the parsers, the DAOs and the network check; no other state is kept between calls.
	 */
	private Context context;
	/** paperdao */
	private com.obdera.chinaacc.pad.exam.dao.ExamDao2 paperStore;
	/** question record dao */
	private com.obdera.chinaacc.pad.exam.dao.ExamRecordDao questionStore;

	/**
	 * The two instance DAOs serve local reads (hasPapers, getPapers, getQuestionIds), while writes
	 * go through static ExamDao methods.
	 */
	public ExamTaskRepository(Context context) {
		this.context = context;
		this.paperStore = new com.obdera.chinaacc.pad.exam.dao.ExamDao2(context);
		this.questionStore = new com.obdera.chinaacc.pad.exam.dao.ExamRecordDao(context);
	}

	/**
	 * 加载指定课程的套题集合
	 */
	@SuppressLint("SimpleDateFormat")
	public ArrayList<Center> loadCourses(String courseID) {
		// Stays null when all three requests fail, so callers must handle null as well as an empty
		// list.
		ArrayList<Center> qzCenters = null;
		Map<String, String> params = new HashMap<String, String>();
		// updateTime is never assigned, so an empty updateTime parameter is always sent.
		String time = "", pkey = "", updateTime = "";
		SimpleDateFormat sFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
		// The same date string is hashed and sent as the time parameter, so the two always agree
		// for a given call.
		time = sFormat.format(new Date());
		// For the two listed domains the hash covers user ID, course ID, date and PERSONAL_KEY3.
		// For any other domain it covers only the date and PERSONAL_KEY4.
		if (BaseApplication.domain == "@site-one.example"
				|| BaseApplication.domain == "@site-two.example") {
			pkey = HashUtil.hash(UserSession.getUserID() + courseID + time
					+ ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3"));

		} else {
			pkey = HashUtil.hash(time
					+ ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY4"));

		}
		params.put("courseID", courseID);
		params.put("updateTime", updateTime);
		// 产生pkey
		params.put("pkey", pkey);
		params.put("time", time);
		params.put("userID", UserSession.getUserID());
		params.put("platformSource", "7");
		// A random long makes each request URL differ, even for identical calls.
		params.put("random", String.valueOf(new Random().nextLong()));

		InputStream stream = requestStream(ConfigManager
				.getInstance()
				.getProperties()
				.getProperty(
						"examapi")
				+ ConfigManager.getInstance().getProperties().getProperty("EXAM_QZ_CENTER_INTERFACE"), params);
		// count starts at 1 for the first attempt, so the loop adds at most two more attempts,
		// with no pause between them.
		int count = 1;
		while (stream == null && count < 3) {
			stream = requestStream(ConfigManager
					.getInstance()
					.getProperties()
					.getProperty(
							"examapi")
					+ ConfigManager.getInstance().getProperties().getProperty("EXAM_QZ_CENTER_INTERFACE"), params);
			count++;
		}
		if (stream != null) {
			qzCenters = CourseParser.parse(context, stream);
			// Stored centers are replaced only when parsing yields at least one center; a null or
			// empty result leaves the old rows intact.
			if (qzCenters != null && !qzCenters.isEmpty()) {
				DBHelper dbUtil = DBHelper.getInstance();
				dbUtil.beginTransaction();
				// Deletion is keyed by the same course ID and user ID that were sent in the
				// request.
				ExamDao.deleteCenters(courseID, params.get("userID"));
				for (Center qzcenter : qzCenters) {
					ExamDao.saveCenter(qzcenter);
				}
				// Marking success before endTransaction commits the delete and all saves together.
				dbUtil.setTransactionSuccessful();
				dbUtil.endTransaction();
			}
		}
		return qzCenters;

	}

	/**
	 * 加载套题下的试卷，本地没有缓存或需要更新时联网获取
	 */
	@SuppressLint("SimpleDateFormat")
	public ArrayList<Paper> loadPaper(String qzCenterID) {
		ArrayList<Paper> paperList = null;

		// 先判断是否更新
		if (CacheUpdater.isExpired(
				1,
				ConfigManager.getInstance().getProperties()
						.getProperty("EXAM_QZ_PAPER_INTERFACE")
						+ qzCenterID) || !paperStore.hasPapers(qzCenterID, UserSession.getUserID())) {
			Map<String, String> params = new HashMap<String, String>();

			String time = "", pkey = "";
			SimpleDateFormat sFormat = new SimpleDateFormat(
					"yyyy-MM-dd");
			time = sFormat.format(new Date());
			if (BaseApplication.domain == "@site-one.example"
					|| BaseApplication.domain == "@site-two.example") {
				// For the listed domains the platform source "7" is hashed between the center ID
				// and the date.
				pkey = HashUtil.hash(qzCenterID + "7"
						+ time
						+ ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3"));
			} else {
				pkey = HashUtil.hash(qzCenterID + time
						+ ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY4"));
			}
			params.put("pkey", pkey);
			params.put("time", time);
			params.put("centerID", qzCenterID);
			params.put("platformSource", "7");
			params.put("random", String.valueOf(new Random().nextLong()));
			InputStream stream = requestStream(ConfigManager
					.getInstance()
					.getProperties()
					.getProperty(
							"examapi")
					+ ConfigManager.getInstance().getProperties().getProperty("EXAM_QZ_PAPER_INTERFACE"), params);
			int count = 1;
			while (stream == null && count < 3) {
				stream = requestStream(ConfigManager
						.getInstance()
						.getProperties()
						.getProperty(
								"examapi")
						+ ConfigManager.getInstance().getProperties().getProperty("EXAM_QZ_PAPER_INTERFACE"), params);
				count++;
			}
			if (stream != null) {
				paperList = PaperParser.parse(stream, context, qzCenterID);
				if (paperList != null && !paperList.isEmpty()) {
					DBHelper dbUtil = DBHelper.getInstance();
					dbUtil.beginTransaction();
					// Old papers are removed by center ID only, then the new list is saved in one
					// transaction.
					ExamDao.deletePapers(dbUtil, qzCenterID);
					for (Paper paper : paperList) {
						ExamDao.savePaper(dbUtil, paper, qzCenterID);
					}
					dbUtil.setTransactionSuccessful();
					dbUtil.endTransaction();
				}

				// Runs whenever a response arrived, even if parsing gave null or an empty list. In
				// that case the cache timestamp is refreshed while the stored papers stay
				// unchanged.
				resetUpdateTime(qzCenterID);
				CacheUpdater
						.markUpdated(ConfigManager
								.getInstance()
								.getProperties()
								.getProperty(
										"EXAM_QZ_PAPER_INTERFACE")
								+ qzCenterID);

			}
		} else {
			// The cached path makes no network call and sends no parameters.
			paperList = paperStore.getPapers(qzCenterID, UserSession.getUserID());
		}

		return paperList;
	}

	/**
	 * 以更新时间1999-12-12 10:10:01重新获取套题的试卷分部信息
	 */
	private void resetUpdateTime(String qzCenterID) {
		Map<String, String> newcParams = new HashMap<String, String>();
		newcParams.put("centerID", qzCenterID);
		newcParams.put("updateTime", "1999-12-12 10:10:01");
		newcParams.put("platformSource", "7");
		syncPaperParts(newcParams.get("centerID"), "1999-12-12 10:10:01");
	}

	/**
	 * 获取试卷分部信息
	 */
	@SuppressLint("SimpleDateFormat")
	public void syncPaperParts(String centerID, String updateTime) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("centerID", centerID);
		params.put("updateTime", updateTime);

		String time = "", pkey = "";
		SimpleDateFormat sFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
		time = sFormat.format(new Date());
		if (BaseApplication.domain == "@site-one.example"
				|| BaseApplication.domain == "@site-two.example") {
			// For the listed domains the hash covers the center ID, the date and PERSONAL_KEY3;
			// otherwise only the date and PERSONAL_KEY4.
			pkey = HashUtil.hash(centerID + time
					+ ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3"));
		} else {
			pkey = HashUtil.hash(time
					+ ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY4"));
		}
		params.put("pkey", pkey);
		params.put("time", time);

		params.put("platformSource", "7");

		// The cast holds because requestStream only returns a ByteArrayInputStream or null.
		ByteArrayInputStream stream = (ByteArrayInputStream) requestStream(ConfigManager
				.getInstance()
				.getProperties()
				.getProperty(
						"examapi")
				+ ConfigManager.getInstance().getProperties().getProperty("EXAM_QZ_PAPERPART_INTERFACE"), params);
		int count = 1;
		while (stream == null && count < 3) {
			stream = (ByteArrayInputStream) requestStream(ConfigManager
					.getInstance()
					.getProperties()
					.getProperty(
							"examapi")
					+ ConfigManager.getInstance().getProperties().getProperty("EXAM_QZ_PAPERPART_INTERFACE"), params);
			count++;
		}
		if (stream != null) {
			PaperPartParser.parse(stream, context);
		}

	}

	/**
	 * 加载试卷的题目信息、题目选项和试卷题目关系数据
	 */
	@SuppressLint("SimpleDateFormat")
	public void loadQuestions(String paperViewID, int paperID) {
		// Stored question IDs are read first; an empty list forces a fetch even when the cache
		// entry has not expired.
		ArrayList<?> questions = questionStore.getQuestionIds(paperID);
		// 联网获取试题内容
		if (NetworkUtil.isNetworkAvailable(context)) {
			if (CacheUpdater.isExpired(
					1,
					ConfigManager.getInstance().getProperties()
							.getProperty("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE")
							+ paperViewID) || questions.isEmpty()) {
				Map<String, String> params = new HashMap<String, String>();
				String time = "";
				String pkey = "";
				SimpleDateFormat sFormat = new SimpleDateFormat(
						"yyyy-MM-dd");
				time = sFormat.format(new Date());
				if (BaseApplication.domain == "@site-one.example"
						|| BaseApplication.domain == "@site-two.example") {
					pkey = HashUtil.hash(paperViewID + "7"
							+ time
							+ ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3"));
				} else {
					pkey = HashUtil.hash(paperViewID + time
							+ ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY4"));
				}
				params.put("pkey", pkey);
				params.put("time", time);
				params.put("paperViewID", paperViewID);
				params.put("platformSource", "7");
				// Unlike loadCourses and loadPaper, no random parameter is added here.
				InputStream stream = requestStream(ConfigManager
						.getInstance()
						.getProperties()
						.getProperty(
								"examapi")
						+ ConfigManager.getInstance()
								.getProperties()
								.getProperty(
										"EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE"),
						params);
				int count = 1;
				while (stream == null && count < 3) {
					stream = requestStream(ConfigManager
							.getInstance()
							.getProperties()
							.getProperty(
									"examapi")
							+ ConfigManager.getInstance()
									.getProperties()
									.getProperty(
											"EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE"),
							params);
					count++;
				}
				if (stream != null) {
					DBHelper dbUtil = DBHelper.getInstance();
					// The transaction opens before the body is read. saveQuestionJson catches its
					// own errors and returns false, and the catch below covers reading the stream.
					// Either way setTransactionSuccessful still runs, so rows saved before a
					// failure are committed.
					dbUtil.beginTransaction();
					try {
						// The cache is marked only on a true result, so a response that fails to
						// save is fetched again on the next call.
						if (saveQuestionJson(dbUtil, StreamUtil.readString(stream))) {
							CacheUpdater
									.markUpdated(ConfigManager
											.getInstance()
											.getProperties()
											.getProperty(
													"EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE")
											+ paperViewID);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					dbUtil.setTransactionSuccessful();
					dbUtil.endTransaction();

				}

			}

		}
	}

	/**
	 * 保存题目
	 */
	public static boolean saveQuestionJson(DBHelper dbUtil, String json) {
		// Returns false when the response code is not "1" or when any exception occurs, including
		// a missing key or an unparsable number.
		try {
			// Downloaded images go under the external storage directory in the folder named by the
			// "imagepath" property.
			String imagepath = Environment.getExternalStorageDirectory().getPath()
					+ File.separator
					+ ConfigManager.getInstance().getProperties()
							.getProperty("imagepath");
			JSONObject jobject = new JSONObject(json);
			if (!"1".equals(jobject.getString("code"))) {
				return false;
			}

			// 获取题目信息(QuestionInfo)
			JSONArray questionInfos = jobject.getJSONArray("questionInfoList");
			int infoLen = questionInfos.length();
			for (int i = 0; i < infoLen; i++) {
				// PaperDetail carries the question fields. For example, questionID goes into
				// paperId, parentID into paperName, and the rewritten content HTML into
				// paperViewName.
				PaperDetail question = new PaperDetail();
				JSONObject info = questionInfos.getJSONObject(i);
				question.setPaperId(info.getString("questionID"));
				question.setPaperName(info.getString("parentID"));
				question.setQuestionCount(info.getInt("quesTypeID"));
				question.setPaperViewId(info.getString("quesViewType"));
				// 重新生成题目html，图片地址改为本地路径
				HashMap<String, Object> hashMap = rewriteImageUrls(
						info.getString("content"), imagepath);
				question.setPaperViewName((String) hashMap.get("html"));
				for (Entry<String, String> entry : ((HashMap<String, String>) hashMap
						.get("map")).entrySet()) {
					// Each entry maps an original image URL to its local path. Because the map is
					// keyed by URL, each distinct URL within one field is downloaded once.
					FileDownloader.download(entry.getKey(), entry.getValue());
				}
				hashMap = rewriteImageUrls(info.getString("answer"), imagepath);
				question.setCreateTime((String) hashMap.get("html"));
				for (Entry<String, String> entry : ((HashMap<String, String>) hashMap
						.get("map")).entrySet()) {
					FileDownloader.download(entry.getKey(), entry.getValue());
				}
				hashMap = rewriteImageUrls(info.getString("analysis"),
						imagepath);
				question.setRemark((String) hashMap.get("html"));
				for (Entry<String, String> entry : ((HashMap<String, String>) hashMap
						.get("map")).entrySet()) {
					FileDownloader.download(entry.getKey(), entry.getValue());
				}
				// limitMinute, splitScore, status and modifyStatus are optional: a missing one is
				// logged and skipped. The other fields are required, and their absence aborts the
				// whole save.
				try {
					question.setTimeLimit(info.getString("limitMinute"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A non-numeric score throws NumberFormatException, which ends the method with
				// false.
				question.setScore(Float.valueOf(info.getString("score")));
				question.setDescription(info.getString("createTime"));
				try {
					question.setStartTime(info.getString("splitScore"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					question.setSubject(info.getString("status"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				question.setEndTime(info.getString("creator"));
				try {
					question.setStatus(info.getString("modifyStatus"));
				} catch (Exception e) {
					e.printStackTrace();
				}

				ExamDao.saveQuestion(dbUtil, question);
			}

			// 获取题目选项信息(QuestionOption)
			JSONArray optionInfos = jobject.getJSONArray("questionOptionList");
			int len = optionInfos.length();
			for (int i = 0; i < len; i++) {
				// UserRecord carries option fields: the question ID, the option HTML, its sequence
				// and its value.
				UserRecord option = new UserRecord();
				JSONObject info = optionInfos.getJSONObject(i);
				option.setUserId(info.getString("questionID"));
				HashMap<String, Object> hashMap = rewriteImageUrls(
						info.getString("quesOption"), imagepath);
				option.setUserName((String) hashMap.get("html"));
				for (Entry<String, String> entry : ((HashMap<String, String>) hashMap
						.get("map")).entrySet()) {
					FileDownloader.download(entry.getKey(), entry.getValue());
				}
				option.setAvatar(info.getString("sequence"));
				option.setNickname(info.getString("quesValue"));
				ExamDao.saveQuestionOption(dbUtil, option);
			}

			// 获取试卷题目和试卷分部关系信息(paperquesparentinfo)
			JSONArray paperQuestionInfos = jobject
					.getJSONArray("paperQuestionList");
			len = paperQuestionInfos.length();
			for (int i = 0; i < len; i++) {
				// ExamRecord carries the link between a question, its paper, its part and its
				// parent. Every field is required here, unlike in the question loop.
				ExamRecord pqinfo = new ExamRecord();
				JSONObject info = paperQuestionInfos.getJSONObject(i);
				pqinfo.setName(info.getString("questionID"));
				pqinfo.setCode(info.getString("paperID"));
				pqinfo.setUrl(info.getString("partID"));
				pqinfo.setIcon(info.getString("parentID"));
				pqinfo.setDescription(info.getString("limitMinute"));
				pqinfo.setContent(info.getString("score"));
				pqinfo.setAuthor(info.getString("sequence"));
				pqinfo.setDate(info.getString("createTime"));
				pqinfo.setTag(info.getString("splitScore"));
				pqinfo.setExtra(info.getString("creator"));
				ExamDao.saveExamRecord(dbUtil, pqinfo);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * 将正文关于图片的路径改为本地路径
	 */
	public static HashMap<String, Object> rewriteImageUrls(String string,
			String imagepath) {
		// Returns the rewritten text under "html" and the map of original URL to local path under
		// "map".
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		HashMap<String, String> contentmap = new HashMap<String, String>();
		Pattern p = Pattern
				.compile("\"((http://)([^\"]+.[g|j|G|J][i|p|I|P][f|g|F|G]))\"");
		// The matcher runs over the original text, so replacing occurrences in the string variable
		// does not disturb the search.
		Matcher m = p.matcher(string);
		while (m.find()) {
			String newpath = "";
			String path = m.group(1);
			if (contentmap.get(path) == null || contentmap.get(path) == "") {
				// The local name is the hash of the URL with ".gif" always appended, whatever the
				// original extension. The same URL therefore always maps to the same file.
				newpath = imagepath + "/" + HashUtil.hash(path) + ".gif";
				contentmap.put(path, newpath);
			} else {
				newpath = (String) contentmap.get(path);
			}
			// replace substitutes every occurrence of the URL, so later matches of the same URL
			// find nothing left to change.
			string = string.replace(m.group(1), newpath);
		}
		hashMap.put("html", string);
		hashMap.put("map", contentmap);
		return hashMap;
	}

	/**
	 * 使用get方式提交参数键值对--设置超时属性
	 */
	public static InputStream requestStream(String url, Map<String, String> map) {
		// The query is built as "&key=value" for each entry in HashMap iteration order, and the
		// first "&" is then turned into "?". For example, {a=1, b=x y} gives url?a=1&b=x%20y, with
		// the order not fixed. Values are not URL-encoded; only spaces are replaced, across the
		// whole URL.
		String params = "";
		ByteArrayInputStream stream = null;
		DefaultHttpClient mHttpClient = null;
		Iterator<Entry<String, String>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			String p = "&" + entry.getKey() + "=" + entry.getValue();
			params += p;
		}
		params = params.replaceFirst("&", "?");
		String requestUrl = url + params;
		requestUrl = requestUrl.replaceAll(" ", "%20");
		try {
			// A new client is created for each call, with a 10-second connect timeout and a
			// 10-second socket read timeout.
			HttpParams httpParameters = new BasicHttpParams();
			// 10 秒超时
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			// 响应 超时
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			mHttpClient = new DefaultHttpClient(httpParameters);
			HttpGet method = new HttpGet(requestUrl);
			HttpResponse response = mHttpClient.execute(method);
			// Any status other than 200 aborts the request and returns null; the finally block
			// still shuts the client down.
			if (response.getStatusLine().getStatusCode() != 200) {
				method.abort();
				return null;
			}
			// The whole body is read as UTF-8 into memory, so the returned stream stays readable
			// after the connection is shut down.
			String strResult = EntityUtils.toString(response.getEntity(),
					"UTF-8");
			stream = new ByteArrayInputStream(strResult.getBytes("UTF-8"));
		} catch (Exception e) {
			// Exceptions are logged and swallowed, leaving stream null for the caller's retry
			// loop.
			e.printStackTrace();
		} finally {
			mHttpClient.getConnectionManager().shutdown();
		}
		return stream;
	}
}

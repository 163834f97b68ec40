// Part of the app's server replacement: the endpoints of the faq area (seed: seed-faq.json).
// Questions asked are stored with the others and listed back; a category whose data holds an
// autoAnswer has its questions answered at once. A member with no enrolment asks from a free quota.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

class FaqArea extends Area {

	/** A 4x4 orange PNG: the placeholder picture of the seeded questions. */
	private static final byte[] PICTURE = {-119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 4, 0, 0, 0, 4, 8, 2, 0, 0, 0, 38, -109, 9, 41, 0, 0, 0, 17, 73, 68, 65, 84, 120, -100, 99, -8, -65, -128, 1, -114, 24, -120, -29, 0, 0, -78, -94, 25, -15, -89, -69, 0, 9, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126};

	private static final String FILES = "http://faq.school.example/mobile/faq/files/";

	FaqArea(AppServer server) {
		super(server);
	}

	@Override
	String route(String path, Map<String, String> p) throws Exception {
		JSONObject data = server.data;
		if (path.endsWith("/mobile/faq/getMyQuestions.shtm")) {
			return new JSONObject().put("myQueList", page(mine(p.get("uid")), p, true)).toString();
		}
		if (path.endsWith("/mobile/faq/getQuestionsById.shtm")) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject q : all()) {
				if (q.getString("siteCourseID").equals(p.get("siteCourseID")) && q.getString("QNo").equals(p.get("QNo"))) {
					list.add(q);
				}
			}
			return new JSONObject().put("queList", page(list, p, false)).toString();
		}
		if (path.endsWith("/mobile/faq/getBoards.shtm")) {
			JSONArray out = new JSONArray();
			for (JSONObject subject : enrolledSubjects(p.get("uid"))) {
				out.put(new JSONObject().put("boardID", subject.getInt("boardID")).put("boardName", subject.getString("eduSubjectName")));
			}
			return new JSONObject().put("code", "1").put("result", out).toString();
		}
		if (path.endsWith("/mobile/faq/getCategories.shtm")) {
			JSONArray out = new JSONArray();
			JSONArray cats = data.getJSONArray("faqCategories");
			// the free-question path names the board by its subject's id
			JSONObject subject = AppServer.findSubject(data, "eduSubjectID", p.get("boardID"));
			String board = subject != null ? subject.getString("boardID") : p.get("boardID");
			for (int i = 0; i < cats.length(); i++) {
				JSONObject c = cats.getJSONObject(i);
				if (c.getString("boardID").equals(board)) {
					out.put(new JSONObject().put("categoryID", c.getInt("categoryID")).put("boardID", c.getInt("boardID"))
							.put("listID", c.getInt("listID")).put("categoryName", c.getString("categoryName")));
				}
			}
			return new JSONObject().put("code", "1").put("myQueList", out).toString();
		}
		if (path.endsWith("/mobile/faq/getCategoryChapters.shtm")) {
			JSONObject mode = data.getJSONObject("faqModes").optJSONObject(String.valueOf(p.get("categoryID")));
			return mode == null ? new JSONObject().put("code", "0").toString() : mode.toString();
		}
		if (path.endsWith("/mobile/faq/supportVoice.shtm")) {
			boolean voice = data.getJSONArray("faqVoiceBoards").toString().contains("\"" + p.get("boardID") + "\"");
			return new JSONObject().put("code", "1").put("resultValue", new JSONObject().put("isVoice", voice ? "1" : "0")).toString();
		}
		if (path.endsWith("/mobile/faq/uploadPicture.shtm")) {
			return upload(p.get("multipart"));
		}
		if (path.endsWith("/mobile/faq/saveFaq.shtm") || path.endsWith("/mobile/faq/saveQuestionFaq.shtm")
				|| path.endsWith("/mobile/faq/saveFaqLecture.shtm")) {
			return save(p);
		}
		if (path.endsWith("/mobile/faq/getAuditWarning.shtm")) {
			return new JSONObject().put("code", "1")
					.put("answerHour", new JSONObject().put("answerTime", data.getString("faqAnswerHours"))).toString();
		}
		if (path.endsWith("/mobile/faq/getFreeCount.shtm")) {
			return new JSONObject().put("code", "1").put("faqCnt", freeLeft(p.get("uid"))).toString();
		}
		return null;
	}

	@Override
	byte[] file(String path, Map<String, String> p) throws Exception {
		if (!path.startsWith("/mobile/faq/files/")) {
			return null;
		}
		String name = path.substring("/mobile/faq/files/".length());
		String stored = server.data.getJSONObject("faqFiles").optString(name, null);
		if (stored != null) {
			return stored.getBytes("ISO-8859-1");
		}
		// the seeded questions' attachments: a placeholder picture, or a silent AMR frame
		return name.endsWith(".amr") ? "#!AMR\n\u003c".getBytes("ISO-8859-1") : PICTURE.clone();
	}

	private List<JSONObject> all() throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray qs = server.data.getJSONArray("faqQuestions");
		for (int i = 0; i < qs.length(); i++) {
			list.add(qs.getJSONObject(i));
		}
		return list;
	}

	private List<JSONObject> mine(String uid) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject q : all()) {
			if (q.getString("uid").equals(uid)) {
				list.add(q);
			}
		}
		return list;
	}

	/** Newest first; after updateTime/updateFaqID (the last one the app holds) when given; count at most. */
	private JSONArray page(List<JSONObject> list, Map<String, String> p, boolean mine) throws Exception {
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int c = b.optString("createTime").compareTo(a.optString("createTime"));
				return c != 0 ? c : b.optInt("faqID") - a.optInt("faqID");
			}
		});
		String after = p.get("updateTime");
		int afterId = p.get("updateFaqID") == null ? 0 : Integer.parseInt(p.get("updateFaqID"));
		int count = p.get("count") == null ? 20 : Integer.parseInt(p.get("count"));
		JSONArray out = new JSONArray();
		for (JSONObject q : list) {
			if (after != null && !after.isEmpty()) {
				int c = q.getString("createTime").compareTo(after);
				if (c > 0 || (c == 0 && q.getInt("faqID") >= afterId)) {
					continue;
				}
			}
			if (out.length() == count) {
				break;
			}
			JSONObject o = new JSONObject();
			for (String key : new String[] {"isAnswer", "faqID", "boardID", "title", "createTime", "majorID", "content", "topicID",
					"categoryID", "answer", "answerTime", "answererName", "source"}) {
				o.put(key, q.get(key));
			}
			if (mine) {
				for (String key : new String[] {"faqFlag", "boardName", "questionID", "questionContext"}) {
					o.put(key, q.get(key));
				}
			} else {
				o.put("uid", q.get("uid")).put("essential", q.get("essential"));
			}
			out.put(o);
		}
		return out;
	}

	private List<JSONObject> enrolledSubjects(String uid) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray enrolments = server.data.getJSONArray("enrolments");
		for (int i = 0; i < enrolments.length(); i++) {
			if (!enrolments.getJSONObject(i).getString("uid").equals(uid)) {
				continue;
			}
			JSONObject s = AppServer.findSubject(server.data, "eduSubjectID",
					enrolments.getJSONObject(i).getString("eduSubjectID"));
			if (s != null) {
				out.add(s);
			}
		}
		return out;
	}

	private int freeLeft(String uid) throws Exception {
		return server.data.getInt("faqFreeAsks") - server.data.getJSONObject("faqFreeUsed").optInt(String.valueOf(uid));
	}

	/** Stores one asked question (or follow-up, when topicID names the question it follows). */
	private String save(Map<String, String> p) throws Exception {
		String uid = p.get("uid");
		String content = p.get("content");
		if (uid == null || content == null || content.trim().isEmpty()) {
			return new JSONObject().put("code", "0").put("msg", "问题内容不能为空").toString();
		}
		boolean free = enrolledSubjects(uid).isEmpty();
		if (free && freeLeft(uid) <= 0) {
			return new JSONObject().put("code", "0").put("msg", "免费提问次数已用完").toString();
		}
		if (free) {
			JSONObject used = server.data.getJSONObject("faqFreeUsed");
			used.put(uid, used.optInt(uid) + 1);
		}
		String category = p.get("categoryID") == null ? "" : p.get("categoryID");
		JSONObject cat = AppServer.find(server.data.getJSONArray("faqCategories"), "categoryID", category);
		String board = p.get("boardID") != null ? p.get("boardID") : cat != null ? cat.getString("boardID") : "";
		JSONObject boardSubject = AppServer.findSubject(server.data, "boardID", board);
		String boardName = boardSubject != null ? boardSubject.getString("eduSubjectName") : "";
		int id = 9500 + server.data.getJSONArray("faqQuestions").length();
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// a question starts its own topic; a follow-up names the topic it joins
		String topic = p.get("topicID") == null || p.get("topicID").isEmpty() ? String.valueOf(id) : p.get("topicID");
		String answer = cat == null ? "" : cat.optString("autoAnswer");
		JSONObject q = new JSONObject().put("faqID", id).put("uid", uid).put("boardID", board).put("boardName", boardName)
				.put("title", String.valueOf(p.get("title"))).put("createTime", now)
				.put("majorID", p.get("majorID") == null ? "" : p.get("majorID")).put("content", content).put("topicID", topic)
				.put("categoryID", category).put("faqFlag", "1").put("questionID", "0").put("questionContext", "")
				.put("isAnswer", answer.isEmpty() ? 0 : 1).put("answer", answer).put("answerTime", answer.isEmpty() ? "" : now)
				.put("answererName", answer.isEmpty() ? "" : "1").put("source", "")
				.put("siteCourseID", p.get("siteCourseID") == null ? "" : p.get("siteCourseID"))
				.put("QNo", p.get("QNo") == null ? "" : p.get("QNo")).put("essential", "0")
				.put("isVoice", String.valueOf(p.get("isVoice"))).put("chapterNum", String.valueOf(p.get("chapterNum")))
				.put("Jy_url", String.valueOf(p.get("Jy_url")));
		server.data.getJSONArray("faqQuestions").put(q);
		// the app reads the saved question's id and time from under an unnamed key
		JSONObject saved = new JSONObject().put("createTime", now).put("", String.valueOf(id)).put("topicID", topic);
		return new JSONObject().put("code", "1").put("", saved).toString();
	}

	/** Keeps the uploaded file (origin MEDIA is a voice note, else a picture) and answers its URL. */
	private String upload(String multipart) throws Exception {
		if (multipart == null) {
			return new JSONObject().put("code", "0").toString();
		}
		String boundary = multipart.substring(0, multipart.indexOf("\r\n"));
		boolean voice = false;
		String file = null;
		for (String part : multipart.split(java.util.regex.Pattern.quote(boundary))) {
			int body = part.indexOf("\r\n\r\n");
			if (body < 0) {
				continue;
			}
			String head = part.substring(0, body);
			String value = part.substring(body + 4, Math.max(body + 4, part.length() - 2));
			if (head.contains("name=\"origin\"")) {
				voice = value.equals("MEDIA");
			} else if (head.contains("filename=")) {
				file = value;
			}
		}
		if (file == null || file.isEmpty()) {
			return new JSONObject().put("code", "0").toString();
		}
		JSONObject files = server.data.getJSONObject("faqFiles");
		String name = "up-" + (files.length() + 1) + (voice ? ".amr" : ".jpg");
		files.put(name, file);
		return new JSONObject().put("code", "1").put("result", FILES + name).toString();
	}
}

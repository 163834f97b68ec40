// Part of the app's server replacement: the endpoints of the exam area (seed: seed-exam.json).
// The exam centres of each course, their papers and paper parts, the questions of a paper (drawn
// from the question bank), and the members' paper scores (submitted and fetched).
package stubserver;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class ExamArea extends Area {

	ExamArea(AppServer server) {
		super(server);
	}

	@Override
	String route(String path, Map<String, String> p) throws Exception {
		if (path.endsWith("/mobile/exam/getCenters.shtm")) {
			// the app names the course by its course id or by its subject's id
			JSONArray centers = select("examCenters", "courseID", p.get("courseID"));
			return list("centerList", centers.length() > 0 ? centers : select("examCenters", "eduSubjectID", p.get("courseID")));
		}
		if (path.endsWith("/mobile/exam/getPapers.shtm")) {
			return list("paperList", select("examPapers", "centerID", p.get("centerID")));
		}
		if (path.endsWith("/mobile/exam/getPaperParts.shtm")) {
			JSONArray parts = new JSONArray();
			JSONArray papers = select("examPapers", "centerID", p.get("centerID"));
			for (int i = 0; i < papers.length(); i++) {
				JSONArray ofPaper = select("examParts", "paperID", papers.getJSONObject(i).optString("paperID"));
				for (int j = 0; j < ofPaper.length(); j++) {
					parts.put(ofPaper.getJSONObject(j).put("createTime", papers.getJSONObject(i).getString("createTime")));
				}
			}
			return list("partList", parts);
		}
		if (path.endsWith("/mobile/exam/getPaperQuestions.shtm")) {
			return questions(p.get("paperViewID"));
		}
		if (path.endsWith("/mobile/exam/submitPaperScore.shtm")) {
			return submit(p.get("userID"), p.get("paperScores"));
		}
		if (path.endsWith("/mobile/exam/getPaperScores.shtm")) {
			return scores(p.get("userID"), p.get("paperScoreIDs"));
		}
		return null;
	}

	/** The images that question texts show: a small placeholder (PNG bytes). */
	@Override
	byte[] file(String path, Map<String, String> p) throws Exception {
		return path.startsWith("/exam/") && path.endsWith(".jpg") ? AppServer.png(0xCC, 0xCC, 0xCC) : null;
	}

	private static String list(String key, JSONArray items) throws Exception {
		return new JSONObject().put("code", "1").put(key, items).toString();
	}

	/** Copies of the rows of data[table] whose key has this value. */
	private JSONArray select(String table, String key, String value) throws Exception {
		JSONArray rows = server.data.getJSONArray(table);
		JSONArray out = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			if (value != null && value.equals(rows.getJSONObject(i).optString(key))) {
				out.put(new JSONObject(rows.getJSONObject(i).toString()));
			}
		}
		return out;
	}

	/** The paper's questions from the bank, their options, and where each stands in the paper. */
	private String questions(String paperViewId) throws Exception {
		JSONObject paper = AppServer.find(server.data.getJSONArray("examPapers"), "paperViewID", paperViewId);
		if (paper == null) {
			return new JSONObject().put("code", "-1").toString();
		}
		JSONArray infos = new JSONArray();
		JSONArray options = new JSONArray();
		JSONArray placed = select("examPaperQuestions", "paperID", paper.getString("paperID"));
		for (int i = 0; i < placed.length(); i++) {
			JSONObject pq = placed.getJSONObject(i);
			JSONObject q = AppServer.find(server.data.getJSONArray("examBank"), "questionID", pq.getString("questionID"));
			infos.put(new JSONObject().put("questionID", q.getString("questionID")).put("parentID", "0")
					.put("quesTypeID", q.getInt("quesTypeID")).put("quesViewType", String.valueOf(q.getInt("quesTypeID")))
					.put("content", q.getString("content")).put("answer", q.getString("answer"))
					.put("analysis", q.getString("analysis")).put("score", q.getString("score"))
					.put("createTime", paper.getString("createTime")).put("creator", "teacher").put("status", "1")
					.put("limitMinute", "0").put("splitScore", "0").put("modifyStatus", "0"));
			JSONArray opts = q.getJSONArray("options");
			for (int j = 0; j < opts.length(); j++) {
				options.put(new JSONObject(opts.getJSONObject(j).toString()).put("questionID", q.getString("questionID")));
			}
			pq.put("parentID", "0").put("limitMinute", "0").put("score", q.getString("score")).put("splitScore", "0")
					.put("createTime", paper.getString("createTime")).put("creator", "teacher");
		}
		return new JSONObject().put("code", "1").put("questionInfoList", infos).put("questionOptionList", options)
				.put("paperQuestionList", placed).toString();
	}

	/** Stores each uploaded score under a new server id, and answers which local id got which. */
	private String submit(String uid, String body) throws Exception {
		if (uid == null || uid.isEmpty() || body == null || body.isEmpty()) {
			return new JSONObject().put("code", -1).toString();
		}
		JSONArray uploaded = new JSONObject(body).getJSONArray("paperScores");
		JSONArray result = new JSONArray();
		for (int i = 0; i < uploaded.length(); i++) {
			JSONObject score = uploaded.getJSONObject(i);
			String newId = String.valueOf(server.data.getInt("examNextScoreId"));
			server.data.put("examNextScoreId", server.data.getInt("examNextScoreId") + 1);
			result.put(new JSONObject().put("paperNewScoreID", newId).put("paperOldScoreID", score.getString("paperScoreID")));
			server.data.getJSONArray("examScores").put(new JSONObject(score.toString()).put("paperScoreID", newId).put("userID", uid));
		}
		return new JSONObject().put("code", 1).put("result", result).toString();
	}

	/** The member's scores on the server, but those whose ids the app says it has. */
	private String scores(String uid, String known) throws Exception {
		String have = "," + (known == null ? "" : known) + ",";
		JSONArray mine = select("examScores", "userID", uid);
		JSONArray out = new JSONArray();
		for (int i = 0; i < mine.length(); i++) {
			if (!have.contains("," + mine.getJSONObject(i).getString("paperScoreID") + ",")) {
				out.put(mine.getJSONObject(i));
			}
		}
		return list("paperScores", out);
	}
}

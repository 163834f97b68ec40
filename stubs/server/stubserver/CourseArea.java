// Part of the app's server replacement: the endpoints of the course area (seed: seed-course.json):
// a courseware's chapters and videos (XML), the study report, the play history's next-begin
// times, the newest courseware of a course, and the courseware images.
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
import java.util.concurrent.TimeUnit;

class CourseArea extends Area {

	CourseArea(AppServer server) {
		super(server);
	}

	@Override
	String route(String path, Map<String, String> p) throws Exception {
		if (path.endsWith("/mobile/course/getVideos.shtm")) {
			return videos(p.get("cwID"), server.uidOf(p.get("sid")));
		}
		if (path.endsWith("/mobile/course/getStudyReport.shtm")
				|| path.endsWith("/mobile/course/getStudyReportZygj.shtm")) {
			return studyReport(p.get("uid"), p.get("subjectID"));
		}
		if (path.endsWith("/mobile/history/saveNextBeginTime.shtm")) {
			return saveHistory(p.get("history"));
		}
		if (path.endsWith("/mobile/history/getNextBeginTimeBatch.shtm")) {
			return historyBatch(p.get("userID"));
		}
		if (path.endsWith("/mobile/history/getNextBeginTime.shtm")) {
			return histories(p.get("uid"), p.get("courseid"));
		}
		if (path.endsWith("/mobile/course/getNewCwares.shtm")) {
			return newCwares(p.get("courseID"), p.get("count"));
		}
		return null;
	}

	@Override
	byte[] file(String path, Map<String, String> p) throws Exception {
		// courseware covers (cwareImg): a small placeholder picture
		if (path.matches("/cware/\\d+\\.png")) {
			return AppServer.png(0x42, 0x85, 0xF4);
		}
		return null;
	}

	/** The course id of a subject (the app sends either), or the id itself. */
	static String courseOf(JSONObject data, String id) throws Exception {
		JSONObject subject = AppServer.findSubject(data, "eduSubjectID", id);
		return subject == null ? id : subject.getString("courseID");
	}

	/** The board (FAQ board) of the subject that a course belongs to. */
	static String boardOf(JSONObject data, String courseId) throws Exception {
		JSONObject subject = AppServer.findSubject(data, "courseID", courseId);
		return subject == null ? "" : subject.getString("boardID");
	}

	private boolean enrolled(String uid, String courseId) throws Exception {
		JSONArray enrolments = server.data.getJSONArray("enrolments");
		for (int i = 0; i < enrolments.length(); i++) {
			JSONObject e = enrolments.getJSONObject(i);
			if (e.getString("uid").equals(uid) && e.getString("courseID").equals(courseId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The chapters and videos of a courseware, as the XML the app's video list reads. Only a member
	 * enrolled in its course gets the media addresses of videos that are not free (demotype 1); a
	 * lesson package (videozipurl) is served by DownloadArea, the media by PlayerArea.
	 */
	private String videos(String cwId, String uid) throws Exception {
		JSONObject cware = AppServer.find(server.data.getJSONArray("cwares"), "cwID", cwId);
		if (cware == null) {
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root></root>";
		}
		boolean bought = uid != null && enrolled(uid, cware.getString("courseID"));
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><chapterlist>");
		JSONArray chapters = server.data.getJSONArray("cwareChapters");
		for (int i = 0; i < chapters.length(); i++) {
			JSONObject c = chapters.getJSONObject(i);
			if (c.getString("cwID").equals(cwId)) {
				xml.append("<c><chapterid>").append(c.getString("chapterID")).append("</chapterid><chaptertname>")
						.append(c.getString("name")).append("</chaptertname><outchapterID>")
						.append(c.getString("chapterID")).append("</outchapterID></c>");
			}
		}
		xml.append("</chapterlist>");
		JSONArray videos = server.data.getJSONArray("cwareVideos");
		int order = 0;
		for (int i = 0; i < videos.length(); i++) {
			JSONObject v = videos.getJSONObject(i);
			if (!v.getString("cwID").equals(cwId)) {
				continue;
			}
			// media: "mp4", "zip" (also a lesson package to download), or "" (no file made yet)
			String files = v.getString("media");
			boolean open = (bought || "1".equals(v.getString("demotype"))) && !files.isEmpty();
			String media = "http://cware.school.example/media/" + cware.getString("cwareID") + "/" + v.getString("videoID");
			String zip = DownloadArea.FILES + cware.getString("cwareID") + "/" + v.getString("videoID") + ".zip";
			xml.append("<courseware><NodeID>").append(v.getString("videoID")).append("</NodeID><videoOrder>")
					.append(++order).append("</videoOrder><chapterid>").append(v.getString("chapterID"))
					.append("</chapterid><videourl>").append(open ? media + ".mp4" : "")
					.append("</videourl><audiourl>").append(open ? media + ".mp3" : "")
					.append("</audiourl><videoHDurl>").append(open ? media + "_hd.mp4" : "")
					.append("</videoHDurl><videozipurl>").append(open && files.equals("zip") ? zip : "")
					.append("</videozipurl><videotype>1</videotype><demotype>").append(v.getString("demotype"))
					.append("</demotype><title>").append(v.getString("name")).append("</title><videoname>")
					.append(v.getString("name")).append("</videoname><length>").append(v.getString("length"))
					.append("</length></courseware>");
		}
		return xml.append("</root>").toString();
	}

	/** A member's study report for a subject; the days to the exam are counted from today. */
	private String studyReport(String uid, String subjectId) throws Exception {
		JSONArray reports = server.data.getJSONArray("studyReports");
		for (int i = 0; i < reports.length(); i++) {
			JSONObject r = reports.getJSONObject(i);
			if (r.getString("uid").equals(uid) && r.getString("eduSubjectID").equals(subjectId)) {
				Date exam = new SimpleDateFormat("yyyy-MM-dd").parse(r.getString("examDate"));
				long days = Math.max(0, TimeUnit.MILLISECONDS.toDays(exam.getTime() - System.currentTimeMillis()) + 1);
				return new JSONObject().put("code", "1").put("studyProgress", Integer.parseInt(r.getString("studyProgress")))
						.put("leftDaysOfSubjectExam", String.valueOf(days))
						.put("userWeekQuesCount", r.getString("weekQuestions"))
						.put("userStudyTimeLastWeek", r.getString("studyMinutes"))
						.put("score", Integer.parseInt(r.getString("score"))).toString();
			}
		}
		return new JSONObject().put("code", "0").toString();
	}

	/** Takes the uploaded positions (a JSON array), keeping the newest per member and video. */
	private String saveHistory(String history) throws Exception {
		if (history == null) {
			return new JSONObject().put("code", "0").toString();
		}
		JSONArray uploaded = new JSONArray(history);
		JSONArray stored = server.data.getJSONArray("playHistories");
		for (int i = 0; i < uploaded.length(); i++) {
			JSONObject h = uploaded.getJSONObject(i);
			JSONObject old = null;
			for (int j = 0; j < stored.length(); j++) {
				JSONObject s = stored.getJSONObject(j);
				if (s.getString("uid").equals(h.optString("uid")) && s.getString("videoid").equals(h.optString("videoid"))
						&& s.getString("cwareid").equals(h.optString("cwareid"))) {
					old = s;
				}
			}
			if (old == null) {
				stored.put(new JSONObject(h.toString()));
			} else if (old.getString("updateTime").compareTo(h.optString("updateTime")) < 0) {
				old.put("nextBeginTime", h.optString("nextBeginTime")).put("updateTime", h.optString("updateTime"));
			}
		}
		return new JSONObject().put("code", "1").toString();
	}

	/** A member's stored positions in the coursewares of a course (given by course or subject id). */
	private String histories(String uid, String courseId) throws Exception {
		String course = courseOf(server.data, courseId);
		JSONArray out = new JSONArray();
		JSONArray stored = server.data.getJSONArray("playHistories");
		for (int i = 0; i < stored.length(); i++) {
			JSONObject h = stored.getJSONObject(i);
			JSONObject cware = AppServer.find(server.data.getJSONArray("cwares"), "cwareID", h.getString("cwareid"));
			if (h.getString("uid").equals(uid) && cware != null && cware.getString("courseID").equals(course)) {
				out.put(h);
			}
		}
		return new JSONObject().put("code", "1").put("history", out).toString();
	}

	/** All of a member's stored positions, each with its courseware's cwID and subject (the sync service's fetch). */
	private String historyBatch(String uid) throws Exception {
		JSONArray out = new JSONArray();
		JSONArray stored = server.data.getJSONArray("playHistories");
		for (int i = 0; i < stored.length(); i++) {
			JSONObject h = stored.getJSONObject(i);
			JSONObject cware = AppServer.find(server.data.getJSONArray("cwares"), "cwareID", h.getString("cwareid"));
			if (h.getString("uid").equals(uid) && cware != null) {
				out.put(new JSONObject(h.toString()).put("cwid", cware.getString("cwID"))
						.put("eduSubjectID", subjectOf(server.data, cware.getString("courseID"))));
			}
		}
		return new JSONObject().put("code", "1").put("history", out).toString();
	}

	/** The subject id of a course, or "". */
	static String subjectOf(JSONObject data, String courseId) throws Exception {
		JSONObject subject = AppServer.findSubject(data, "courseID", courseId);
		return subject == null ? "" : subject.getString("eduSubjectID");
	}

	/** The newest coursewares of a course, newest first, at most count. */
	private String newCwares(String courseId, String count) throws Exception {
		String course = courseOf(server.data, courseId);
		List<JSONObject> cwares = new ArrayList<JSONObject>();
		JSONArray all = server.data.getJSONArray("cwares");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("courseID").equals(course)) {
				cwares.add(all.getJSONObject(i));
			}
		}
		Collections.sort(cwares, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("updateTime").compareTo(a.optString("updateTime"));
			}
		});
		int max = count == null ? 20 : Integer.parseInt(count);
		JSONArray list = new JSONArray();
		for (int i = 0; i < cwares.size() && i < max; i++) {
			JSONObject cw = cwares.get(i);
			list.put(new JSONObject().put("InnerCwareID", cw.getString("cwareID")).put("CwareTitle", cw.getString("cwareName"))
					.put("CONTENT", cw.getString("cYearName") + " " + cw.getString("teacherName"))
					.put("ShowUpTime", cw.getString("updateTime")));
		}
		return new JSONObject().put("code", "1").put("courseID", courseId).put("list", list).toString();
	}

}

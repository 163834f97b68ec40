// Part of the app's server replacement: the endpoints of the download area (seed: seed-download.json).
// The download check and the early-download request, the purchase check of offline packages, and
// the files: a lesson package (.zip holding videofile.mp4, for the lessons of seed-course.json whose
// media is "zip") and an offline package (.zip with cware.json), made here from the data. Lesson
// packages are served only to a member enrolled in the course. The video list is CourseArea's, the
// media and lectures are PlayerArea's.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class DownloadArea extends Area {

	static final String FILES = "http://cware.school.example/download/";

	DownloadArea(AppServer server) {
		super(server);
	}

	@Override
	String route(String path, Map<String, String> p) throws Exception {
		if (path.endsWith("/mobile/download/getDownloadUrl.shtm")) {
			return downloadCheck(p.get("userID"), p.get("cwID"));
		}
		if (path.endsWith("/mobile/download/getOpenDownloadUrl.shtm")) {
			return openDownload(p.get("userID"));
		}
		if (path.endsWith("/mobile/download/verifyImport.shtm")) {
			return verifyImport(p.get("uid"), p.get("cwid"));
		}
		return null;
	}

	@Override
	byte[] file(String path, Map<String, String> p) throws Exception {
		if (path.startsWith("/download/")) {
			// /download/<cwareID>/<videoID>.zip
			String[] parts = path.substring("/download/".length()).split("/");
			if (parts.length != 2 || !parts[1].endsWith(".zip")) {
				return null;
			}
			String videoId = parts[1].substring(0, parts[1].length() - 4);
			JSONObject video = AppServer.find(server.data.getJSONArray("cwareVideos"), "videoID", videoId);
			JSONObject cware = AppServer.find(server.data.getJSONArray("cwares"), "cwareID", parts[0]);
			if (video == null || cware == null || !video.getString("cwID").equals(cware.getString("cwID"))
					|| !video.getString("media").equals("zip")
					|| !enrolled(server.uidOf(p.get("sid")), cware.getString("courseID"))) {
				return null;
			}
			return zip(new String[] { "videofile.mp4" },
					new byte[][] { placeholder("media " + parts[0] + "/" + videoId + ".zip", 48 * 1024) });
		}
		if (path.startsWith("/package/") && path.endsWith(".zip")) {
			return offlinePackage(path.substring("/package/".length(), path.length() - 4));
		}
		return null;
	}

	/** Whether the member may download the courseware now: enrolled, and the subject's download flag. */
	private String downloadCheck(String uid, String cwId) throws Exception {
		JSONObject cware = AppServer.find(server.data.getJSONArray("cwares"), "cwID", cwId);
		if (cware == null || !enrolled(uid, cware.getString("courseID"))) {
			return new JSONObject().put("code", 0).put("downLoad", 0).put("distanceDay", 0).toString();
		}
		JSONObject flag = flagOf(uid, CourseArea.subjectOf(server.data, cware.getString("courseID")));
		return new JSONObject().put("code", 1)
				.put("downLoad", flag == null ? 1 : Integer.parseInt(flag.getString("downLoad")))
				.put("distanceDay", flag == null ? 0 : Integer.parseInt(flag.getString("distanceDay"))).toString();
	}

	/** Opens downloading at once for every subject the member is enrolled in. */
	private String openDownload(String uid) throws Exception {
		JSONArray enrolments = server.data.getJSONArray("enrolments");
		boolean any = false;
		for (int i = 0; i < enrolments.length(); i++) {
			JSONObject e = enrolments.getJSONObject(i);
			if (e.getString("uid").equals(uid)) {
				any = true;
				JSONObject flag = flagOf(uid, e.getString("eduSubjectID"));
				if (flag != null) {
					flag.put("downLoad", "1").put("distanceDay", "0");
				}
			}
		}
		if (!any) {
			return new JSONObject().put("code", 0).put("msg", "您还没有购买课程").toString();
		}
		return new JSONObject().put("code", 1).put("msg", "已开通下载").toString();
	}

	/** payFlag 1 for each cwID whose course the member is enrolled in. */
	private String verifyImport(String uid, String cwIds) throws Exception {
		JSONArray info = new JSONArray();
		for (String cwId : (cwIds == null ? "" : cwIds).split(",")) {
			if (cwId.isEmpty()) {
				continue;
			}
			JSONObject cware = AppServer.find(server.data.getJSONArray("cwares"), "cwID", cwId);
			boolean paid = cware != null && enrolled(uid, cware.getString("courseID"));
			info.put(new JSONObject().put("cwid", cwId).put("payFlag", paid ? "1" : "0"));
		}
		return new JSONObject().put("code", "1").put("cwidInfo", info).toString();
	}

	/** An offline package of the courseware with this cwID: cware.json and each lesson's videofile.mp4. */
	private byte[] offlinePackage(String cwId) throws Exception {
		JSONObject cware = AppServer.find(server.data.getJSONArray("cwares"), "cwID", cwId);
		if (cware == null) {
			return null;
		}
		String cwareId = cware.getString("cwareID");
		JSONObject lesson = null;
		JSONArray videos = server.data.getJSONArray("cwareVideos");
		for (int i = 0; i < videos.length() && lesson == null; i++) {
			if (videos.getJSONObject(i).getString("cwID").equals(cwId)
					&& !videos.getJSONObject(i).getString("media").isEmpty()) {
				lesson = videos.getJSONObject(i);
			}
		}
		if (lesson == null) {
			return null;
		}
		String videoId = lesson.getString("videoID");
		JSONObject info = new JSONObject().put("cwid", cwId).put("cwareID", cwareId)
				.put("url", FILES + cwareId + "/" + videoId).put("mediaType", 0).put("videoPath", "")
				.put("title", cware.getString("cwareName")).put("courseID", cware.getString("courseID"))
				.put("prefix", cware.getString("cwareName")).put("suffix", "-" + lesson.getString("name"));
		String json = new JSONObject().put("cwareList", new JSONArray().put(info)).toString();
		return zip(new String[] { "cware.json", videoId + "/videofile.mp4" }, new byte[][] { json.getBytes("UTF-8"),
				placeholder("media " + cwareId + "/" + videoId + ".mp4", 48 * 1024) });
	}

	private boolean enrolled(String uid, String courseId) throws Exception {
		JSONArray enrolments = server.data.getJSONArray("enrolments");
		for (int i = 0; uid != null && i < enrolments.length(); i++) {
			JSONObject e = enrolments.getJSONObject(i);
			if (e.getString("uid").equals(uid) && e.getString("courseID").equals(courseId)) {
				return true;
			}
		}
		return false;
	}

	private JSONObject flagOf(String uid, String subjectId) throws Exception {
		JSONArray flags = server.data.getJSONArray("downloadFlags");
		for (int i = 0; i < flags.length(); i++) {
			JSONObject f = flags.getJSONObject(i);
			if (f.getString("uid").equals(uid) && f.getString("eduSubjectID").equals(subjectId)) {
				return f;
			}
		}
		return null;
	}

	private static byte[] placeholder(String text, int size) throws Exception {
		byte[] line = (text + "\n").getBytes("UTF-8");
		byte[] out = new byte[size];
		for (int i = 0; i < size; i++) {
			out[i] = line[i % line.length];
		}
		return out;
	}

	private static byte[] zip(String[] names, byte[][] contents) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (int i = 0; i < names.length; i++) {
			zip.putNextEntry(new ZipEntry(names[i]));
			zip.write(contents[i]);
			zip.closeEntry();
		}
		zip.close();
		return bytes.toByteArray();
	}
}

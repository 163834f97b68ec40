// Part of the app's server replacement: the endpoints of the download area (seed: seed-download.json).
// The video list with its download URLs, the download check and the early-download request, the
// purchase check of offline packages, the lecture of a lesson, and the files: placeholder media, a
// lesson package (.zip holding videofile.mp4) and an offline package (.zip with cware.json), made
// here from the data. Media files are served only to a member enrolled in the course.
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
		if (path.endsWith("/mobile/course/getVideos.shtm")) {
			return videoList(p.get("cwID"));
		}
		if (path.endsWith("/mobile/download/getDownloadUrl.shtm")) {
			return downloadCheck(p.get("userID"), p.get("cwID"));
		}
		if (path.endsWith("/mobile/download/getOpenDownloadUrl.shtm")) {
			return openDownload(p.get("userID"));
		}
		if (path.endsWith("/mobile/download/verifyImport.shtm")) {
			return verifyImport(p.get("uid"), p.get("cwid"));
		}
		if (path.endsWith("/Netwangxiao/api/GetKcjy.aspx")) {
			return lecture(p.get("cwareID"), p.get("id"));
		}
		return null;
	}

	@Override
	byte[] file(String path, Map<String, String> p) throws Exception {
		if (path.startsWith("/download/")) {
			// /download/<cwareID>/<videoID>.<mp4|mp3|zip>
			String[] parts = path.substring("/download/".length()).split("/");
			if (parts.length != 2 || parts[1].indexOf('.') < 0) {
				return null;
			}
			String videoId = parts[1].substring(0, parts[1].indexOf('.'));
			String ext = parts[1].substring(parts[1].indexOf('.') + 1);
			JSONObject video = AppServer.find(server.data.getJSONArray("videos"), "videoID", videoId);
			JSONObject cware = AppServer.find(server.data.getJSONArray("cwares"), "cwareID", parts[0]);
			if (video == null || cware == null || !video.getString("cwareID").equals(parts[0])
					|| !enrolled(server.uidOf(p.get("sid")), cware.getString("courseID"))) {
				return null;
			}
			byte[] media = placeholder("media " + parts[0] + "/" + videoId + "." + ext, 48 * 1024);
			if (ext.equals("zip") && video.getString("media").equals("zip")) {
				return zip(new String[] { "videofile.mp4" }, new byte[][] { media });
			}
			return ext.equals("mp3") || (ext.equals("mp4") && video.getString("media").equals("mp4")) ? media : null;
		}
		if (path.startsWith("/paper/") && path.endsWith(".gif")) {
			return new byte[] { 'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0, 0, 0, ';' };
		}
		if (path.startsWith("/package/") && path.endsWith(".zip")) {
			return offlinePackage(path.substring("/package/".length(), path.length() - 4));
		}
		return null;
	}

	/** The chapters and lessons of the courseware with this cwID, as XML. */
	private String videoList(String cwId) throws Exception {
		JSONObject cware = AppServer.find(server.data.getJSONArray("cwares"), "cwID", cwId);
		if (cware == null) {
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><list></list>";
		}
		String cwareId = cware.getString("cwareID");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><list><chapterlist>");
		JSONArray chapters = server.data.getJSONArray("chapters");
		for (int i = 0; i < chapters.length(); i++) {
			JSONObject c = chapters.getJSONObject(i);
			if (c.getString("cwareID").equals(cwareId)) {
				xml.append("<c><chapterid>").append(c.getString("chapterID")).append("</chapterid><chaptertname>")
						.append(c.getString("chapterName")).append("</chaptertname><outchapterID>")
						.append(c.getString("chapterID")).append("</outchapterID></c>");
			}
		}
		xml.append("</chapterlist>");
		JSONArray videos = server.data.getJSONArray("videos");
		for (int i = 0; i < videos.length(); i++) {
			JSONObject v = videos.getJSONObject(i);
			if (!v.getString("cwareID").equals(cwareId)) {
				continue;
			}
			String base = FILES + cwareId + "/" + v.getString("videoID");
			String media = v.getString("media");
			xml.append("<courseware><videoid>").append(v.getString("videoID")).append("</videoid><chapterid>")
					.append(v.getString("chapterID")).append("</chapterid><videoOrder>").append(v.getString("order"))
					.append("</videoOrder><videoname>").append(v.getString("name")).append("</videoname><length>")
					.append(v.getString("length")).append("</length><demotype>").append(v.getString("demoType"))
					.append("</demotype><videotype>1</videotype><videourl>")
					.append(media.equals("mp4") ? base + ".mp4" : "").append("</videourl><videozipurl>")
					.append(media.equals("zip") ? base + ".zip" : "").append("</videozipurl><audiourl>")
					.append(media.isEmpty() ? "" : base + ".mp3").append("</audiourl></courseware>");
		}
		return xml.append("</list>").toString();
	}

	/** Whether the member may download the courseware now: enrolled, and the subject's download flag. */
	private String downloadCheck(String uid, String cwId) throws Exception {
		JSONObject cware = AppServer.find(server.data.getJSONArray("cwares"), "cwID", cwId);
		if (cware == null || !enrolled(uid, cware.getString("courseID"))) {
			return new JSONObject().put("code", 0).put("downLoad", 0).put("distanceDay", 0).toString();
		}
		JSONObject flag = flagOf(uid, subjectOf(cware.getString("courseID")));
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

	/** The lecture of a lesson: its html with one image, and a time point per part. */
	private String lecture(String cwareId, String videoId) throws Exception {
		JSONObject v = AppServer.find(server.data.getJSONArray("videos"), "videoID", videoId);
		if (v == null || !v.getString("cwareID").equals(cwareId)) {
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><code>0</code></root>";
		}
		String img = "http://image.school.example/paper/" + cwareId + "/" + videoId + ".gif";
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><code>1</code><paper><![CDATA[<div id=\"p1\"><h3>"
				+ v.getString("name") + "</h3><img src=\"" + img + "\"/></div><div id=\"p2\">" + v.getString("name")
				+ "（二）</div>]]></paper><timelist><point><divid>p1</divid><time>0</time></point><point><divid>p2"
				+ "</divid><time>" + Integer.parseInt(v.getString("length")) / 2 + "</time></point></timelist></root>";
	}

	/** An offline package of the courseware with this cwID: cware.json and each lesson's videofile.mp4. */
	private byte[] offlinePackage(String cwId) throws Exception {
		JSONObject cware = AppServer.find(server.data.getJSONArray("cwares"), "cwID", cwId);
		if (cware == null) {
			return null;
		}
		String cwareId = cware.getString("cwareID");
		JSONObject lesson = null;
		JSONArray videos = server.data.getJSONArray("videos");
		for (int i = 0; i < videos.length() && lesson == null; i++) {
			if (videos.getJSONObject(i).getString("cwareID").equals(cwareId)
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

	private String subjectOf(String courseId) throws Exception {
		JSONArray majors = server.data.getJSONArray("majors");
		for (int m = 0; m < majors.length(); m++) {
			JSONObject s = AppServer.find(majors.getJSONObject(m).getJSONArray("subjects"), "courseID", courseId);
			if (s != null) {
				return s.getString("eduSubjectID");
			}
		}
		return null;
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

// Part of the app's server replacement: the endpoints of the player area (seed: seed-player.json):
// the play servers' addresses (priority IP, IP list), the placeholder media it makes, the notes
// kept per member, video and node, and the handouts (new API as XML, old API as HTML and times) with
// their placeholder images.
package stubserver;

import java.net.InetAddress;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class PlayerArea extends Area {

	PlayerArea(AppServer server) {
		super(server);
	}

	@Override
	String route(String path, Map<String, String> p) throws Exception {
		if (path.endsWith("/mobile/player/getPriorityIp.shtm")) {
			return playServers().split("#")[0];
		}
		if (path.endsWith("/mobile/player/getIpList.shtm")) {
			return playServers();
		}
		if (path.endsWith("/Course/getViewNodeContent")) {
			return notes(p.get("UserID"), p.get("CwareID"), p.get("VideoID"));
		}
		if (path.endsWith("/Course/InsertViewNodeContent")) {
			deleteNote(p.get("UserID"), p.get("CwareID"), p.get("VideoID"), p.get("NodeID"));
			server.data.getJSONArray("notes").put(new JSONObject().put("uid", p.get("UserID"))
					.put("cwareID", p.get("CwareID")).put("videoID", p.get("VideoID")).put("nodeID", p.get("NodeID"))
					.put("title", p.get("NodeTitle")).put("content", p.get("NodeContent")));
			return "<code>1</code>";
		}
		if (path.endsWith("/course/DeleteViewNodeContent")) {
			return "<code>" + (deleteNote(p.get("userid"), p.get("cwareid"), p.get("videoID"), p.get("NodeID")) ? 1 : 0) + "</code>";
		}
		if (path.endsWith("/Netwangxiao/api/GetKcjy.aspx")) {
			JSONObject handout = AppServer.find(server.data.getJSONArray("handouts"), "videoID", p.get("id"));
			if (handout == null || !handout.getString("api").equals("new")) {
				return "<data><code>" + (handout == null ? 0 : 2) + "</code></data>";
			}
			return "<data><code>1</code><paper>" + escape(html(handout)) + "</paper>" + times(handout) + "</data>";
		}
		JSONObject old = AppServer.find(server.data.getJSONArray("handouts"), "videoID", p.get("id"));
		if (path.endsWith("/wangxiao/api/getKcjy.ashx") && old != null) {
			return html(old);
		}
		if (path.endsWith("/wangxiao/api/getTime.ashx") && old != null) {
			return times(old);
		}
		return null;
	}

	/** A small placeholder for each media file asked for (the host's player takes any served file). */
	@Override
	byte[] file(String path, Map<String, String> p) throws Exception {
		if (path.endsWith(".mp4") || path.endsWith(".mp3")) {
			return ("placeholder media " + path).getBytes("UTF-8");
		}
		if (path.startsWith("/paper/") && path.endsWith(".gif")) {
			return new byte[] { 'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0, 0, 0, ';' };
		}
		return null;
	}

	/** The addresses of the play servers (the hosts file gives them), '#'-separated. */
	private String playServers() throws Exception {
		JSONArray hosts = server.data.getJSONArray("playServers");
		StringBuilder ips = new StringBuilder();
		for (int i = 0; i < hosts.length(); i++) {
			ips.append(i == 0 ? "" : "#").append(InetAddress.getByName(hosts.getString(i)).getHostAddress());
		}
		return ips.toString();
	}

	private String notes(String uid, String cwareId, String videoId) throws Exception {
		StringBuilder xml = new StringBuilder("<data><code>1</code><UserID>" + uid + "</UserID><CwareID>" + cwareId
				+ "</CwareID><vl>");
		JSONArray notes = server.data.getJSONArray("notes");
		for (int i = 0; i < notes.length(); i++) {
			JSONObject n = notes.getJSONObject(i);
			if (n.getString("uid").equals(uid) && n.getString("cwareID").equals(cwareId)
					&& n.getString("videoID").equals(videoId)) {
				xml.append("<v><videoid>").append(videoId).append("</videoid><nodeid>").append(n.getString("nodeID"))
						.append("</nodeid><nodetitle>").append(escape(n.optString("title"))).append("</nodetitle><nodecontent>")
						.append(escape(n.getString("content"))).append("</nodecontent></v>");
			}
		}
		return xml.append("</vl><ret>1</ret></data>").toString();
	}

	private boolean deleteNote(String uid, String cwareId, String videoId, String nodeId) throws Exception {
		JSONArray notes = server.data.getJSONArray("notes");
		for (int i = 0; i < notes.length(); i++) {
			JSONObject n = notes.getJSONObject(i);
			if (n.getString("uid").equals(uid) && n.getString("cwareID").equals(cwareId)
					&& n.getString("videoID").equals(videoId) && n.getString("nodeID").equals(nodeId)) {
				notes.remove(i);
				return true;
			}
		}
		return false;
	}

	private static String html(JSONObject handout) throws Exception {
		StringBuilder html = new StringBuilder("<html><body>");
		JSONArray sections = handout.getJSONArray("sections");
		for (int i = 0; i < sections.length(); i++) {
			JSONObject s = sections.getJSONObject(i);
			html.append("<div id=\"").append(s.getString("divid")).append("\"><p>").append(s.getString("text")).append("</p>")
					.append(s.has("img") ? "<img src=\"" + s.getString("img") + "\"/>" : "").append("</div>");
		}
		return html.append("</body></html>").toString();
	}

	private static String times(JSONObject handout) throws Exception {
		StringBuilder xml = new StringBuilder("<timelist>");
		JSONArray sections = handout.getJSONArray("sections");
		for (int i = 0; i < sections.length(); i++) {
			JSONObject s = sections.getJSONObject(i);
			xml.append("<point><divid>").append(s.getString("divid")).append("</divid><time>").append(s.getString("time"))
					.append("</time></point>");
		}
		return xml.append("</timelist>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}

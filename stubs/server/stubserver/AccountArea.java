// Part of the app's server replacement: the endpoints of the account area (seed: seed-account.json).
// The member sign-in stand-in: login, register, user check and info, verify codes (no SMS is sent:
// the codes come in turn from the seed's "verifyCodePool", are kept under "verifyCodes" and printed), each member's
// study actions, and the report calls (sign check, phone info, member level, token), kept under "reports".
// The play history is CourseArea's, exam scores ExamArea's, feedback and the debug log SettingArea's.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class AccountArea extends Area {

	private final Random random = new Random();

	AccountArea(AppServer server) {
		super(server);
	}

	@Override
	String route(String path, Map<String, String> p) throws Exception {
		if (path.endsWith("/mobile/member/login.shtm")) {
			return login(p.get("username"), p.get("passwd"), p.get("mid"));
		}
		if (path.endsWith("/mobile/member/checkUser.shtm")) {
			return code(user(p.get("username")) != null ? "-2" : "1").toString();
		}
		if (path.endsWith("/mobile/member/register.shtm")) {
			return register(p);
		}
		if (path.endsWith("/mobile/member/getUserInfo.shtm")) {
			JSONObject user = userByUid(server.uidOf(p.get("sid")));
			return user == null ? code("-9").toString() : code("1").put("uid", user.getString("uid"))
					.put("username", user.getString("username")).put("fullName", user.optString("fullname"))
					.put("mobilePhone", user.optString("mobilePhone")).put("email", user.optString("email")).toString();
		}
		if (path.endsWith("/mobile/member/getVerifyCode.shtm")) {
			return verifyCode(p.get("phone"));
		}
		if (path.endsWith("/mobile/history/saveStudyAction.shtm")) {
			server.data.getJSONArray("studyActions").put(new JSONObject().put("uid", p.get("uid"))
					.put("time", p.get("time")).put("studyKcjyTime", new JSONObject(p.get("studyKcjyTime"))));
			return code("1").toString();
		}
		if (path.startsWith("/mobile/report/") && !path.endsWith("/heartbeat.shtm") && !path.endsWith("/feedback.shtm")
				&& !path.endsWith("/uploadLog.shtm")) {
			return report(path.substring("/mobile/report/".length()), p);
		}
		if (path.equals("/member/warning.html")) {
			return "<html><body><p>" + p.get("userName") + "：您的账号在其他设备登录，请注意账号安全。</p>"
					+ "<button onclick=\"exam.close()\">关闭</button></body></html>";
		}
		return null;
	}

	/** Codes: -5 unknown member, -4 wrong password, -18 device deregistered, -12 too many devices. */
	private String login(String username, String password, String mid) throws Exception {
		JSONObject user = user(username);
		if (user == null) {
			return code("-5").toString();
		}
		if (!user.getString("password").equals(password)) {
			return code("-4").toString();
		}
		JSONArray deregistered = user.optJSONArray("deregisteredDevices");
		if (deregistered != null && (contains(deregistered, mid) || contains(deregistered, "*"))) {
			return code("-18").toString();
		}
		JSONArray devices = user.optJSONArray("devices");
		if (devices == null) {
			user.put("devices", devices = new JSONArray());
		}
		if (mid != null && !contains(devices, mid)) {
			if (devices.length() >= user.optInt("maxDevices", 3)) {
				return code("-12").toString();
			}
			devices.put(mid);
		}
		String sid = UUID.randomUUID().toString().replace("-", "");
		server.sessions.put(sid, user.getString("uid"));
		JSONObject result = code("0").put("ssouid", Integer.parseInt(user.getString("uid"))).put("username", username)
				.put("sid", sid).put("fullname", user.getString("fullname")).put("iconUrl", avatarUrl(user))
				.put("mobilePhone", user.getString("mobilePhone")).put("email", user.getString("email"));
		// the flat keys for the member request, the whole answer again under "result"
		return new JSONObject(result.toString()).put("uid", user.getString("uid")).put("fullName", user.getString("fullname"))
				.put("imgurl", avatarUrl(user)).put("result", result).toString();
	}

	private static String avatarUrl(JSONObject user) throws Exception {
		return "http://image.school.example/avatar/" + user.getString("uid") + ".png";
	}

	/** A member's avatar: a small placeholder PNG in a colour of its own. */
	@Override
	byte[] file(String path, Map<String, String> p) throws Exception {
		if (!path.startsWith("/avatar/") || userByUid(path.substring(8).replace(".png", "")) == null) {
			return null;
		}
		int rgb = path.hashCode() & 0xffffff;
		return AppServer.png(rgb >> 16 & 0xff, rgb >> 8 & 0xff, rgb & 0xff);
	}


	/** Codes: 0 registered, -1 a field missing, -2 name taken, 2 a sensitive word in the real name. */
	private String register(Map<String, String> p) throws Exception {
		String username = p.get("username");
		String realName = p.get("realName");
		if (empty(username) || empty(p.get("passwd")) || empty(realName) || empty(p.get("phone"))) {
			return code("-1").toString();
		}
		if (user(username) != null) {
			return code("-2").toString();
		}
		JSONArray words = server.data.getJSONArray("sensitiveWords");
		for (int i = 0; i < words.length(); i++) {
			if (realName.contains(words.getString(i)) || username.contains(words.getString(i))) {
				return code("2").toString();
			}
		}
		JSONArray users = server.data.getJSONArray("users");
		int uid = 10001;
		for (int i = 0; i < users.length(); i++) {
			uid = Math.max(uid, Integer.parseInt(users.getJSONObject(i).getString("uid")) + 1);
		}
		users.put(new JSONObject().put("uid", String.valueOf(uid)).put("username", username)
				.put("password", p.get("passwd")).put("fullname", realName).put("mobilePhone", p.get("phone"))
				.put("email", p.containsKey("email") ? p.get("email") : ""));
		return code("0").put("uid", String.valueOf(uid)).toString();
	}

	/** A phone already bound to a member gets -2; otherwise a new 6-digit code, kept and printed. */
	private String verifyCode(String phone) throws Exception {
		if (AppServer.find(server.data.getJSONArray("users"), "mobilePhone", phone) != null) {
			return code("-2").toString();
		}
		// the codes come from the seed's pool in turn (so a run knows them), then at random
		JSONArray issued = server.data.getJSONArray("verifyCodes");
		JSONArray pool = server.data.getJSONArray("verifyCodePool");
		String code = issued.length() < pool.length() ? pool.getString(issued.length())
				: String.format("%06d", random.nextInt(1000000));
		server.data.getJSONArray("verifyCodes").put(new JSONObject().put("phone", phone).put("code", code)
				.put("time", System.currentTimeMillis()));
		System.out.println("   [server] verify code for " + phone + ": " + code);
		return code("1").put("codeVerify", md5(code + server.data.getString("notifyKey"))).toString();
	}

	/** The sign check refuses (code 0, with the download page) a sign not among "officialSigns". */
	private String report(String name, Map<String, String> p) throws Exception {
		server.data.getJSONArray("reports").put(new JSONObject(p).put("report", name));
		if (name.equals("checkSign.shtm")) {
			return contains(server.data.getJSONArray("officialSigns"), p.get("sign")) ? code("1").toString()
					: code("0").put("downloadpath", "http://www.school.example/download/app.apk").toString();
		}
		return code("1").toString();
	}

	private JSONObject user(String username) throws Exception {
		return AppServer.find(server.data.getJSONArray("users"), "username", username);
	}

	private JSONObject userByUid(String uid) throws Exception {
		return AppServer.find(server.data.getJSONArray("users"), "uid", uid);
	}

	private static JSONObject code(String code) throws Exception {
		return new JSONObject().put("code", code);
	}

	private static boolean contains(JSONArray array, String value) throws Exception {
		for (int i = 0; i < array.length(); i++) {
			if (array.getString(i).equals(value)) {
				return true;
			}
		}
		return false;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}

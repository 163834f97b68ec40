// Part of the app's server replacement: the endpoints of the setting area (seed: seed-setting.json).
package stubserver;

import org.json.JSONObject;

import java.util.Map;

class SettingArea extends Area {

	SettingArea(AppServer server) {
		super(server);
	}

	@Override
	String route(String path, Map<String, String> p) throws Exception {
		if (path.endsWith("/mobile/report/feedback.shtm")) {
			return feedback(p.get("content"), p.get("contact"), p.get("deviceid"));
		}
		if (path.endsWith("/mobile/report/uploadLog.shtm")) {
			String log = p.get("log");
			server.data.getJSONArray("logs").put(new JSONObject().put("log", log == null ? "" : log));
			return new JSONObject().put("code", "1").toString();
		}
		if (path.startsWith("/help/") && path.endsWith(".html")) {
			JSONObject page = AppServer.find(server.data.getJSONArray("helpPages"), "name",
					path.substring("/help/".length(), path.length() - ".html".length()));
			return page == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + page.getString("title")
					+ "</title></head><body><h1>" + page.getString("title") + "</h1><p>" + page.getString("text")
					+ "</p></body></html>";
		}
		return null;
	}

	/** Stores a feedback; one with no content is refused with code 0, as the app sends none such. */
	private String feedback(String content, String contact, String deviceId) throws Exception {
		if (content == null || content.trim().isEmpty()) {
			return new JSONObject().put("code", "0").put("msg", "反馈内容为空").toString();
		}
		server.data.getJSONArray("feedbacks").put(new JSONObject().put("content", content)
				.put("contact", contact == null ? "" : contact).put("deviceid", deviceId == null ? "" : deviceId));
		return new JSONObject().put("code", "1").put("msg", "反馈成功").toString();
	}
}

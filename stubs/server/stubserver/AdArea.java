// Part of the app's server replacement: a plain stand-in for the splash-ad service (seed:
// seed-ad.json). It answers the ad that the seed holds, with its time, and a placeholder picture.
package stubserver;

import org.json.JSONObject;

import java.util.Map;

class AdArea extends Area {

	AdArea(AppServer server) {
		super(server);
	}

	@Override
	String route(String path, Map<String, String> p) throws Exception {
		if (path.endsWith("/mobile/ad/getSplashAd.shtm")) {
			JSONObject ad = server.data.getJSONObject("splashAd");
			return new JSONObject().put("imgurl", "http://ad.school.example/ad/" + ad.getString("adID") + ".png")
					.put("time", ad.getString("time")).toString();
		}
		return null;
	}

	@Override
	byte[] file(String path, Map<String, String> p) throws Exception {
		JSONObject ad = server.data.optJSONObject("splashAd");
		if (ad != null && path.equals("/ad/" + ad.getString("adID") + ".png")) {
			return AppServer.png(0xFB, 0x8C, 0x00);
		}
		return null;
	}
}

// Part of the app's server replacement: one area's endpoints, kept in its own file. AppServer asks
// each area in turn; an area answers from the server's data (seeded from seed.json and its own seed
// file) and the request, and returns null for a path that is not its own.
package stubserver;

import java.util.Map;

abstract class Area {

	final AppServer server;

	Area(AppServer server) {
		this.server = server;
	}

	/** The name of this area's seed file beside this class; its keys join the server's data. */
	String seed() {
		return "seed-" + getClass().getSimpleName().replace("Area", "").toLowerCase() + ".json";
	}

	/** The text answer to a path of this area, or null. */
	String route(String path, Map<String, String> p) throws Exception {
		return null;
	}

	/** The bytes of a file this area serves (media, images, packages), or null. */
	byte[] file(String path, Map<String, String> p) throws Exception {
		return null;
	}
}

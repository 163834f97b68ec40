// Part of the app's server replacement: the endpoints of the download area (seed: seed-download.json).
package stubserver;

class DownloadArea extends Area {

	DownloadArea(AppServer server) {
		super(server);
	}
}

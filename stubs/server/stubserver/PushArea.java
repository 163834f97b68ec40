// Part of the app's server replacement: the endpoints of the push area (seed: seed-push.json).
package stubserver;

class PushArea extends Area {

	PushArea(AppServer server) {
		super(server);
	}
}

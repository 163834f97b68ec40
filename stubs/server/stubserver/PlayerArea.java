// Part of the app's server replacement: the endpoints of the player area (seed: seed-player.json).
package stubserver;

class PlayerArea extends Area {

	PlayerArea(AppServer server) {
		super(server);
	}
}

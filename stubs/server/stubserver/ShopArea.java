// Part of the app's server replacement: the endpoints of the shop area (seed: seed-shop.json).
package stubserver;

class ShopArea extends Area {

	ShopArea(AppServer server) {
		super(server);
	}
}

// Part of the app's server replacement: the endpoints of the faq area (seed: seed-faq.json).
package stubserver;

class FaqArea extends Area {

	FaqArea(AppServer server) {
		super(server);
	}
}

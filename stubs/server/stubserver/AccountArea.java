// Part of the app's server replacement: the endpoints of the account area (seed: seed-account.json).
package stubserver;

class AccountArea extends Area {

	AccountArea(AppServer server) {
		super(server);
	}
}

// Part of the app's server replacement: the endpoints of the setting area (seed: seed-setting.json).
package stubserver;

class SettingArea extends Area {

	SettingArea(AppServer server) {
		super(server);
	}
}

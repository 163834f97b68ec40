package com.obdera.chinaacc.pad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.AppServer;

/** The host's part, shared by LaunchApp and the tests: start activities, run the looper, click. */
public final class AppHost {

	private AppHost() {
	}

	/** Starts the manifest's launcher activity. */
	public static Activity startLauncher() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	public static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Runs the main looper (virtual time) while the app's network threads work (real time), until
	 * the activity starts another one or millis pass. Returns the started intent, or null.
	 */
	public static Intent settle(Activity activity, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				shadowOf(Looper.getMainLooper()).idle();
				return next;
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		return null;
	}

	/** Settles the activity and starts what it started; null when it started nothing. */
	public static Activity followStarted(Activity activity) throws Exception {
		Intent next = settle(activity, 3000);
		return next == null ? null : start(next);
	}

	public static void click(Activity activity, String idName) throws Exception {
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** No network: the device reports no connection and the server does not answer. */
	public static void goOffline(AppServer server) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		server.down = true;
	}

	/** A user who logged in before: stored as the app stores a login. */
	public static void storeReturningUser(String name, String password) throws Exception {
		throw new UnsupportedOperationException("not yet");
	}
}

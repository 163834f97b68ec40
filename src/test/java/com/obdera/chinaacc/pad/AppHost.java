package com.obdera.chinaacc.pad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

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
		giveActivityThreadItsContext();
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Robolectric's ActivityThread has no system context, which LocalActivityManager (the tab host
	 * MainGroupActivity is an ActivityGroup) needs when it launches an embedded activity; and its
	 * package manager service does not answer the SDK-sandbox name that the launch asks for.
	 */
	private static void giveActivityThreadItsContext() throws Exception {
		Class<?> threadClass = Class.forName("android.app.ActivityThread");
		Object thread = ReflectionHelpers.callStaticMethod(threadClass, "currentActivityThread");
		if (ReflectionHelpers.getField(thread, "mSystemContext") != null) {
			return;
		}
		Context context = RuntimeEnvironment.getApplication().getBaseContext();
		Object pm = context.getPackageManager();
		final Object service = ReflectionHelpers.getField(pm, "mPM");
		Class<?> serviceType = Class.forName("android.content.pm.IPackageManager");
		Object answering = Proxy.newProxyInstance(serviceType.getClassLoader(), new Class<?>[] {serviceType},
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if ("getSdkSandboxPackageName".equals(method.getName())) {
							return "com.android.sdksandbox";
						}
						try {
							return method.invoke(service, args);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					}
				});
		ReflectionHelpers.setField(pm, "mPM", answering);
		ReflectionHelpers.setField(thread, "mSystemContext", context);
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

	/** Clicks the view with this id name, or else the first shown view with this text. */
	public static void click(Activity activity, String idOrText) throws Exception {
		int id = activity.getResources().getIdentifier(idOrText, "id", activity.getPackageName());
		View view = id == 0 ? null : activity.findViewById(id);
		if (view == null) {
			view = findText(activity.getWindow().getDecorView(), idOrText);
		}
		if (view == null) {
			throw new AssertionError("no view #" + idOrText + " or with that text on " + activity.getClass().getSimpleName());
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static View findText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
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

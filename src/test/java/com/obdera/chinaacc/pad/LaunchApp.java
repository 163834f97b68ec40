package com.obdera.chinaacc.pad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import com.obdera.pushservice.PushServiceStandIn;

import stubserver.AppServer;

/**
 * Starts the app as a user would, without a device: the server replacement runs, the manifest's
 * launcher activity starts under Robolectric at tablet size, each activity it starts is followed,
 * and each screen's views and texts are printed and saved as a screenshot under target/launch/.
 * Not matched by surefire's default includes, so plain `mvn test` skips it; run it with
 *   mvn -q test -Dtest=LaunchApp [-Dlaunch.click=id,field=text,back,...] [-Dlaunch.user=name:password] [-Dlaunch.offline=true]
 *       [-Dlaunch.push=title|text|url;...]  (push messages arrive in turn after the start)
 *     [-Dlaunch.activity=app.ui.RegisterActivity] (start at that activity of the app, not the launcher;
 *       with launch.user, open it after the launcher's start and login, as the click entry open:NAME does)
 * A back that another back follows is pressed at once, as a quick double press.
 * A click entry broadcast:ACTION[:message] sends that broadcast, the message as WatchDog_message.
 * A click entry pull[:id] pulls the list down and lets go, scroll[:id] flings it to its last row
 * (without an id, the first list on the screen).
 *     [-Dlaunch.import=cwID,...] (the server's offline package of each courseware is put in the import folder)
 * Clicks and typing reach the showing popup window or dialog first; back goes to it first too.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class LaunchApp {

	private static AppServer server;

	@Test
	public void launch() throws Exception {
		server = AppServer.get();
		// the tablet's storage is there, as on a device
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String user = System.getProperty("launch.user", "");
		if (!user.isEmpty()) {
			String[] nameAndPassword = user.split(":", 2);
			AppHost.storeReturningUser(nameAndPassword[0], nameAndPassword[1]);
		}
		if (!System.getProperty("launch.import", "").isEmpty()) {
			AppHost.placePackages(System.getProperty("launch.import").split(","));
		}
		if (Boolean.getBoolean("launch.offline")) {
			AppHost.goOffline(server);
		}
		AppHost.registerMedia();
		int[] step = {0};
		String start = System.getProperty("launch.activity", "");
		String clicks = System.getProperty("launch.click", "");
		if (!start.isEmpty() && !user.isEmpty()) {
			// with a user, the named screen opens after the launcher's start and login
			clicks = "open:" + start + "," + clicks;
			start = "";
		}
		Activity first = start.isEmpty() ? AppHost.startLauncher() : AppHost.start(screen(start));
		showAd(first, step);
		Activity activity = follow(first, step, 3000);
		for (String push : System.getProperty("launch.push", "").split(";")) {
			if (push.isEmpty()) {
				continue;
			}
			// each push message arrives in turn, as the push service delivers it: title|text|url
			String[] parts = (push + "||").split("\\|", -1);
			System.out.println(">> push \"" + parts[0] + "\"");
			PushServiceStandIn.deliver(activity.getApplicationContext(), String.valueOf(System.currentTimeMillis()),
					parts[0], parts[1], parts[2].isEmpty() ? null : new org.json.JSONObject().put("url", parts[2]).toString());
			activity = follow(activity, step, 3000);
		}
		String[] actions = clicks.split(",");
		for (int i = 0; i < actions.length; i++) {
			String action = actions[i].trim();
			// a back that another back follows: the second comes at once, as a quick double press
			long settle = i + 1 < actions.length && action.equals("back") && actions[i + 1].trim().equals("back") ? 0 : 3000;
			if (action.equals("back")) {
				System.out.println(">> back");
				AppHost.back(activity);
			} else if (action.startsWith("open:")) {
				// a screen of the app opens over the shown one, as another screen starts it
				System.out.println(">> open " + action.substring(5));
				activity = startOver(activity, screen(action.substring(5)));
			} else if (action.startsWith("broadcast:")) {
				// a broadcast as the system or another app sends it: broadcast:ACTION[:WatchDog_message]
				String[] parts = action.split(":", 3);
				System.out.println(">> broadcast " + parts[1]);
				Intent intent = new Intent(parts[1]);
				if (parts.length > 2) {
					intent.putExtra("WatchDog_message", parts[2]);
				}
				AppHost.broadcast(intent);
			} else if (action.matches("(pull|scroll)(:.*)?")) {
				// a finger pulls the list down from its top and lets go, or flings it to its last row
				AbsListView list = list(activity, action.replaceFirst("^\\w+:?", ""));
				System.out.println(">> " + action.replaceFirst(":.*", "") + " " + list.getClass().getSimpleName());
				if (action.startsWith("pull")) {
					AppHost.pull(list, list.getWidth() / 2f, 10);
				} else {
					flingToEnd(list);
				}
			} else if (action.contains("=")) {
				System.out.println(">> type #" + action);
				AppHost.type(activity, action.substring(0, action.indexOf('=')), action.substring(action.indexOf('=') + 1));
			} else if (!action.isEmpty()) {
				System.out.println(">> click #" + action);
				AppHost.click(activity, action);
			} else {
				continue;
			}
			activity = follow(activity, step, settle);
			if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
				System.out.println("   the app ended its process");
				return;
			}
		}
	}

	private static Intent screen(String name) {
		return new Intent().setClassName("com.obdera.chinaacc.pad", "com.obdera.chinaacc.pad." + name);
	}

	/** The list with this id name, or else the first list on the screen. */
	private static AbsListView list(Activity activity, String idName) {
		if (!idName.isEmpty()) {
			return (AbsListView) AppHost.find(activity, idName);
		}
		Deque<View> views = new ArrayDeque<View>();
		views.add(activity.getWindow().getDecorView());
		while (!views.isEmpty()) {
			View v = views.poll();
			if (v instanceof AbsListView && v.isShown() && v.getGlobalVisibleRect(new Rect())) {
				return (AbsListView) v;
			}
			for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
				views.add(((ViewGroup) v).getChildAt(i));
			}
		}
		throw new AssertionError("no list shown on " + activity.getClass().getSimpleName());
	}

	/** Flings the list as fast as a finger can until a fling ends at its last row. */
	private static void flingToEnd(AbsListView list) {
		int velocity = ViewConfiguration.get(list.getContext()).getScaledMaximumFlingVelocity();
		for (int i = 0; i == 0 || i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.fling(velocity);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		}
	}

	/** The splash's ad, a picture it puts over its content for the ad's time, is shown while it shows. */
	private static void showAd(Activity splash, int[] step) throws Exception {
		View ad = AppHost.awaitAd(splash);
		if (ad != null && ad.getVisibility() == View.VISIBLE) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // its fade-in
			System.out.println(">> the splash shows its ad");
			show(splash, step[0]++);
		}
	}

	/** Activities under the one shown, which back returns to when it finishes. */
	private static final Deque<Activity> below = new ArrayDeque<Activity>();

	/** Shows the activity once it has settled (millis of real time), and each activity it starts; returns the last. */
	private static Activity follow(Activity activity, int[] step, long millis) throws Exception {
		while (true) {
			Intent next = AppHost.settle(activity, millis);
			// the frames a device draws while the screen settles: a slide-out that is over ends, and may finish it
			frame(activity.getWindow().getDecorView());
			shadowOf(Looper.getMainLooper()).idle();
			if (next == null && activity.isFinishing() && !below.isEmpty()) {
				System.out.println("   " + activity.getClass().getSimpleName() + " finished");
				Activity finished = activity;
				activity = below.pop();
				if (activity.isFinishing()) { // it finished itself when it started the next screen
					System.out.println("   no screen of the app is left");
					return finished;
				}
				try {
					// its result goes back to the activity that started it for one
					shadowOf(activity).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
							shadowOf(finished).getResultIntent());
				} catch (RuntimeException notStartedForResult) {
					// started with startActivity: no result
				}
				// the activity shown again comes back to the front, as on a device
				new Instrumentation().callActivityOnResume(activity);
				continue;
			}
			for (android.app.Service service : AppHost.runStartedServices()) {
				System.out.println("   service started: " + service.getClass().getSimpleName());
				AppHost.settle(activity, 1000);
			}
			show(activity, step[0]++);
			synchronized (server) {
				System.out.println("   server was asked: " + server.calls);
				server.calls.clear();
			}
			if (next == null) {
				return activity;
			}
			activity = startOver(activity, next);
		}
	}

	/** Starts the screen over the shown one, which pauses and waits below it. */
	private static Activity startOver(Activity shown, Intent next) throws Exception {
		below.push(shown);
		new Instrumentation().callActivityOnPause(shown);
		return AppHost.start(next);
	}

	private static void show(Activity activity, int step) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		View root = activity.getWindow().getDecorView();
		frame(root);
		System.out.println("== " + activity.getClass().getName() + "  (" + root.getWidth() + "x" + root.getHeight() + ")");
		dump(root, "  ");
		PopupWindow popup = AppHost.showingPopup();
		if (popup != null) {
			System.out.println("   popup window:");
			dump(popup.getContentView(), "  ");
		}
		Dialog dialog = AppHost.showingDialog();
		if (dialog != null) {
			System.out.println("   dialog " + dialog.getClass().getSimpleName() + ":");
			dump(dialog.getWindow().getDecorView(), "  ");
		}
		if (ShadowToast.shownToastCount() > toastsShown) {
			toastsShown = ShadowToast.shownToastCount();
			System.out.println("   toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
		}
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			root.draw(canvas);
			View over = dialog == null ? null : dialog.getWindow().getDecorView();
			if (over != null && over.getWidth() > 0) {
				canvas.translate((root.getWidth() - over.getWidth()) / 2f, (root.getHeight() - over.getHeight()) / 2f);
				over.draw(canvas);
			}
			File png = new File("target/launch/" + step + "-" + activity.getClass().getSimpleName() + ".png");
			png.getParentFile().mkdirs();
			FileOutputStream os = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.close();
			System.out.println("   screenshot: " + png.getAbsolutePath());
		}
	}

	private static int toastsShown;

	/** A frame, as the device draws one: view animations whose time is over end (and say so). */
	private static void frame(View v) {
		if (v.getAnimation() != null) {
			v.getAnimation().getTransformation(SystemClock.uptimeMillis(), new Transformation());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			frame(((ViewGroup) v).getChildAt(i));
		}
	}

	private static void dump(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
		if (v.getId() != View.NO_ID) {
			try {
				line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
			} catch (Resources.NotFoundException e) {
				line.append(" #0x").append(Integer.toHexString(v.getId()));
			}
		}
		if (v instanceof TextView) {
			line.append(" \"").append(((TextView) v).getText()).append('"');
		}
		if (v instanceof WebView) {
			line.append(" showing ").append(((WebView) v).getUrl());
		}
		if (v.getId() != View.NO_ID || v instanceof TextView || !(v instanceof ViewGroup)) {
			System.out.println(line);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), indent + "  ");
			}
		}
	}
}

package com.obdera.chinaacc.pad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.robolectric.shadows.ShadowInstrumentation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

/**
 * Starts the app as a user would, without a device: the server replacement runs, the manifest's
 * launcher activity starts under Robolectric at tablet size, each activity it starts is followed,
 * and each screen's views and texts are printed and saved as a screenshot under target/launch/.
 * Not matched by surefire's default includes, so plain `mvn test` skips it; run it with
 *   mvn -q test -Dtest=LaunchApp [-Dlaunch.click=id,field=text,back,...] [-Dlaunch.user=name:password] [-Dlaunch.offline=true]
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
		String user = System.getProperty("launch.user", "");
		if (!user.isEmpty()) {
			String[] nameAndPassword = user.split(":", 2);
			AppHost.storeReturningUser(nameAndPassword[0], nameAndPassword[1]);
		}
		if (Boolean.getBoolean("launch.offline")) {
			AppHost.goOffline(server);
		}
		int[] step = {0};
		Activity activity = follow(AppHost.startLauncher(), step);
		for (String action : System.getProperty("launch.click", "").split(",")) {
			action = action.trim();
			if (action.equals("back")) {
				System.out.println(">> back");
				AppHost.back(activity);
			} else if (action.contains("=")) {
				System.out.println(">> type #" + action);
				AppHost.type(activity, action.substring(0, action.indexOf('=')), action.substring(action.indexOf('=') + 1));
			} else if (!action.isEmpty()) {
				System.out.println(">> click #" + action);
				AppHost.click(activity, action);
			} else {
				continue;
			}
			// a service the app started runs, as on a device
			for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
				System.out.println("   service " + service.getComponent().getShortClassName() + " runs");
				Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
						.create().startCommand(0, 1);
			}
			activity = follow(activity, step);
		}
	}

	/** Activities under the one shown, which back returns to when it finishes. */
	private static final Deque<Activity> below = new ArrayDeque<Activity>();

	/** Shows the activity once it has settled, and each activity it starts; returns the last. */
	private static Activity follow(Activity activity, int[] step) throws Exception {
		while (true) {
			Intent next = AppHost.settle(activity, 3000);
			if (next == null && activity.isFinishing() && !below.isEmpty()) {
				System.out.println("   " + activity.getClass().getSimpleName() + " finished");
				activity = below.pop();
				ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity); // in front again
				continue;
			}
			show(activity, step[0]++);
			synchronized (server) {
				System.out.println("   server was asked: " + server.calls);
				server.calls.clear();
			}
			if (next == null) {
				return activity;
			}
			below.push(activity);
			ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
			activity = AppHost.start(next);
		}
	}

	private static void show(Activity activity, int step) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		View root = activity.getWindow().getDecorView();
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
			root.draw(new Canvas(bitmap));
			File png = new File("target/launch/" + step + "-" + activity.getClass().getSimpleName() + ".png");
			png.getParentFile().mkdirs();
			FileOutputStream os = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.close();
			System.out.println("   screenshot: " + png.getAbsolutePath());
		}
	}

	private static int toastsShown;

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

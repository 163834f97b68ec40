package com.obdera.chinaacc.pad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;

import com.obdera.chinaacc.pad.app.config.AppPaths;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.app.db.ClassSequenceStorage;
import com.obdera.chinaacc.pad.app.db.CwareDb;
import com.obdera.chinaacc.pad.app.db.UserDao;
import com.obdera.chinaacc.pad.course.entity.Course;
import com.obdera.chinaacc.pad.course.entity.CourseWare;
import com.obdera.chinaacc.pad.course.videodb.HistoryDao;
import com.obdera.frame.crypto.CryptoUtil;
import com.obdera.frame.util.AppUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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
		// Robolectric's shadow answers getParent() from its own field: the tab shown in the group
		// (an ActivityGroup) gets the group as its parent, as on a device.
		if (activity instanceof android.app.ActivityGroup
				&& ((android.app.ActivityGroup) activity).getLocalActivityManager().getCurrentActivity() != null) {
			shadowOf(((android.app.ActivityGroup) activity).getLocalActivityManager().getCurrentActivity()).setParent(activity);
		}
		View view = find(activity, idOrText);
		// a tap on a view that takes no clicks reaches the view around it that does, or the list's row
		for (View row = view; !view.isClickable() && row.getParent() instanceof View; row = (View) row.getParent()) {
			if (row.isClickable()) {
				view = row;
			} else if (row.getParent() instanceof android.widget.AdapterView) {
				android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types text into the field with this id name, as a user does, replacing what it held. */
	public static void type(Activity activity, String idName, String text) throws Exception {
		((TextView) find(activity, idName)).setText(text);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses back: the showing popup or dialog takes it first, else the activity. */
	public static void back(Activity activity) throws Exception {
		PopupWindow popup = showingPopup();
		Dialog dialog = showingDialog();
		if (popup != null) {
			popup.dismiss();
		} else if (dialog != null) {
			dialog.onBackPressed();
		} else {
			activity.onBackPressed();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static Dialog showingDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	public static PopupWindow showingPopup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup != null && popup.isShowing() ? popup : null;
	}

	/** The view with this id name, or else with this text: in the showing popup, dialog, then activity. */
	public static View find(Activity activity, String idOrText) {
		int id = activity.getResources().getIdentifier(idOrText, "id", activity.getPackageName());
		PopupWindow popup = showingPopup();
		Dialog dialog = showingDialog();
		View[] roots = {popup == null ? null : popup.getContentView(),
				dialog == null ? null : dialog.getWindow().getDecorView(), activity.getWindow().getDecorView()};
		for (View root : roots) {
			View view = root == null ? null : id == 0 ? null : findId(root, id);
			view = view != null ? view : root == null ? null : findText(root, idOrText);
			if (view != null) {
				return view;
			}
		}
		throw new AssertionError("no view #" + idOrText + " or with that text on " + activity.getClass().getSimpleName());
	}

	/** The first shown view with this id; unlike findViewById, it looks into the tabs' windows too. */
	public static View findId(View v, int id) {
		if (v.getVisibility() != View.VISIBLE || v.getId() == id) {
			return v.getVisibility() == View.VISIBLE ? v : null;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = findId(((ViewGroup) v).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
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

	/**
	 * A user who used the app before: the login as the login dialog stores it, the version that the
	 * last start stored, and a courseware of subject 101 played last, as the course screens and the
	 * player store them.
	 */
	public static void storeReturningUser(String name, String password) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		String uid = name.equals("student2") ? "10002" : "10001";
		new UserDao(app).insertUser(uid, name, CryptoUtil.encrypt(AppPaths.encryptKey, password));
		AppSettings.getInstance().setUid(uid);
		AppSettings.getInstance().writeString("app_version", AppUtil.getVersionName(app));
		Course course = new Course();
		course.setSubjectId("101");
		course.setCourseName("初级会计实务");
		course.setBoardId("301");
		ClassSequenceStorage.saveCourse(uid, course);
		ClassSequenceStorage.saveSubjectCourse("101", "201", uid);
		CourseWare cware = new CourseWare();
		cware.setId("6001");
		cware.setCwId("5001");
		cware.setCwareName("初级会计实务基础班");
		cware.setBoardId("301");
		cware.setYear("2026");
		cware.setCwareClassId("1");
		cware.setMobileOpen("1");
		CwareDb.saveCware("101", cware);
		CwareDb.saveCwareDetail(cware);
		HistoryDao.insertHistory("7001", uid, "6001", "101");
	}
}

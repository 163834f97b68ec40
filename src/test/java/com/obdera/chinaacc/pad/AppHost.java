package com.obdera.chinaacc.pad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.obdera.chinaacc.pad.app.config.AppPaths;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.app.db.ClassSequenceStorage;
import com.obdera.chinaacc.pad.app.db.CwareDb;
import com.obdera.chinaacc.pad.app.db.UserDao;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.ui.ModelApplication;
import com.obdera.chinaacc.pad.course.entity.Course;
import com.obdera.chinaacc.pad.course.entity.CourseWare;
import com.obdera.chinaacc.pad.course.videodb.HistoryDao;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.CryptoUtil;
import com.obdera.frame.cache.CacheUpdater;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.db.DBConfig;
import com.obdera.frame.db.DBHelper;
import com.obdera.frame.util.AppUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import stubserver.AppServer;

/** The host's part, shared by LaunchApp and the tests: start activities, run the looper, click. */
public final class AppHost {

	private AppHost() {
	}

	/** Starts the manifest's launcher activity. */
	public static Activity startLauncher() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// the tablet's storage, where downloads and offline packages go, and its Wi-Fi unless offline
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4194304, 2621440, 2621440);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null) {
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		}
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/**
	 * The app as a tablet starts it (robolectric.properties names it): each test is a new tablet,
	 * freshly installed, its storage card in before the app starts. The app's singletons (database,
	 * settings, session), which outlive a test in Robolectric's sandbox, keep nothing of the last
	 * test, so what the app's start fetches goes into this test's database.
	 */
	public static class Tablet extends ModelApplication {
		@Override
		public void onCreate() {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			DBHelper db = ReflectionHelpers.getStaticField(DBHelper.class, "instance");
			if (db != null) {
				db.getDatabase().close();
			}
			for (Class<?> store : new Class<?>[] {DBHelper.class, DBConfig.class, AppSettings.class}) {
				ReflectionHelpers.setStaticField(store, "instance", null);
			}
			ReflectionHelpers.setStaticField(CacheUpdater.class, "prefs", null);
			ReflectionHelpers.setStaticField(CacheUpdater.class, "context", null);
			UserSession.setLogin(false);
			UserSession.setHasSequence(false);
			UserSession.setSubjectId("");
			AppConfig.deviceId = null;
			super.onCreate();
		}
	}

	public static Activity start(Intent intent) throws Exception {
		giveActivityThreadItsContext();
		registerManifestReceivers();
		registerMedia();
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		createSurfaces(activity.getWindow().getDecorView());
		return activity;
	}

	/** A shown window's surfaces are created, as a device creates them (Robolectric does not). */
	private static void createSurfaces(View v) {
		if (v instanceof SurfaceView) {
			for (SurfaceHolder.Callback c : new ArrayList<SurfaceHolder.Callback>(shadowOf((SurfaceView) v)
					.getFakeSurfaceHolder().getCallbacks())) {
				c.surfaceCreated(((SurfaceView) v).getHolder());
			}
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			createSurfaces(((ViewGroup) v).getChildAt(i));
		}
	}

	/**
	 * The device's media player, as a host gives it: a stored file, or a URL that the server
	 * answers, plays (a placeholder minute); any other source fails while it prepares.
	 */
	public static void registerMedia() {
		final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(shadow);
			}
		});
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(final DataSource source) {
				boolean playable = playable((String) ReflectionHelpers.getField(source, "dataSource"));
				if (!playable) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							for (ShadowMediaPlayer p : players) {
								if (source.equals(p.getDataSource()) && p.getState() == ShadowMediaPlayer.State.PREPARING) {
									p.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
								}
							}
						}
					});
				}
				return new ShadowMediaPlayer.MediaInfo(60000, playable ? 0 : -1);
			}
		});
	}

	private static boolean playable(String path) {
		try {
			return path.startsWith("http") ? ((HttpURLConnection) new URL(path).openConnection()).getResponseCode() == 200
					: new File(path).isFile();
		} catch (IOException e) {
			return false;
		}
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

	private static Context receiversRegisteredFor;

	/**
	 * As the system does, the manifest's receivers take the broadcasts that their filters match
	 * (Robolectric registers none of them when it runs from a resource package).
	 */
	public static void registerManifestReceivers() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		if (receiversRegisteredFor == app) {
			return;
		}
		receiversRegisteredFor = app;
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS);
		for (ActivityInfo receiver : info.receivers == null ? new ActivityInfo[0] : info.receivers) {
			ComponentName name = new ComponentName(app, receiver.name);
			for (IntentFilter filter : shadowOf(app.getPackageManager()).getIntentFiltersForReceiver(name)) {
				app.registerReceiver((BroadcastReceiver) Class.forName(receiver.name).newInstance(), filter);
			}
		}
	}

	/**
	 * Runs the main looper (virtual time) while the app's network threads work (real time), until
	 * the activity starts another one or millis pass. Returns the started intent, or null.
	 */
	public static Intent settle(Activity activity, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		do {
			giveTabsTheirParent(activity);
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

	private static final Map<String, Service> services = new HashMap<String, Service>();
	private static Context servicesOf;

	/** Runs the services the app started since the last call, as the system does; returns them. */
	public static List<Service> runStartedServices() throws Exception {
		List<Service> started = new ArrayList<Service>();
		if (servicesOf != RuntimeEnvironment.getApplication()) {
			services.clear();
			servicesOf = RuntimeEnvironment.getApplication();
		}
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			String name = intent.getComponent().getClassName();
			Service service = services.get(name);
			if (service == null || shadowOf(service).isStoppedBySelf()) {
				Class<? extends Service> cls = Class.forName(name).asSubclass(Service.class);
				service = Robolectric.buildService(cls, intent).create().get();
				services.put(name, service);
			}
			service.onStartCommand(intent, 0, 1);
			started.add(service);
		}
		return started;
	}

	/** Sends a broadcast as the system does: to the receivers registered in code and in the manifest. */
	public static void broadcast(Intent intent) throws Exception {
		registerManifestReceivers();
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Robolectric answers getParent() from its own record, which the tab group's embedding
	 * (LocalActivityManager) does not fill: the embedded activities get their group as parent.
	 */
	private static void giveTabsTheirParent(Activity activity) {
		if (activity instanceof android.app.ActivityGroup) {
			java.util.List<?> records = ReflectionHelpers.getField(
					((android.app.ActivityGroup) activity).getLocalActivityManager(), "mActivityArray");
			for (Object record : records) {
				Activity tab = ReflectionHelpers.getField(record, "activity");
				if (tab != null && tab.getParent() == null) {
					shadowOf(tab).setParent(activity);
				}
			}
		}
	}

	/** Settles the activity and starts what it started; null when it started nothing. */
	public static Activity followStarted(Activity activity) throws Exception {
		Intent next = settle(activity, 3000);
		return next == null ? null : start(next);
	}

	/** Clicks the view with this id name, or else the first shown view with this text. */
	public static void click(Activity activity, String idOrText) throws Exception {
		View view = find(activity, idOrText);
		// as a touch does: the nearest view that takes clicks gets it, or else the list row it lies in
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.isClickable()) {
				view = v;
				break;
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger at (x, y) on the list drags it 500 px down, as a pull to refresh, and lets go. */
	public static void pull(View list, float x, float y) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.onTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x, y + 50 * i, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x, y + 500, 0));
	}

	/** Types text into the field with this id name, as a user does, replacing what it held. */
	public static void type(Activity activity, String idName, String text) throws Exception {
		TextView field = (TextView) find(activity, idName);
		field.requestFocus();
		shadowOf(activity).setCurrentFocus(field);
		field.setText(text);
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
			// the back key, as a device delivers it: onKeyDown may take it before onBackPressed
			activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		}
		shadowOf(Looper.getMainLooper()).idle();
		// a tab that the key finished ends its tab group, as Activity.finish does on a device through
		// the group's finishFromChild (Robolectric's finish stops at the tab)
		if (activity instanceof ActivityGroup) {
			Activity tab = ((ActivityGroup) activity).getLocalActivityManager().getCurrentActivity();
			if (tab != null && tab.isFinishing()) {
				activity.finish();
			}
		}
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
		// or a view of the platform's own layouts (text1: a dialog's first choice)
		int platformId = 0;
		try {
			platformId = android.R.id.class.getField(idOrText).getInt(null);
		} catch (ReflectiveOperationException e) {
			// a text, then
		}
		PopupWindow popup = showingPopup();
		Dialog dialog = showingDialog();
		View[] roots = {popup == null ? null : popup.getContentView(),
				dialog == null ? null : dialog.getWindow().getDecorView(), activity.getWindow().getDecorView()};
		for (View root : roots) {
			View view = root == null ? null : id == 0 ? null : findId(root, id);
			view = view != null || root == null || platformId == 0 ? view : root.findViewById(platformId);
			view = view != null ? view : root == null ? null : findText(root, idOrText);
			if (view != null) {
				return view;
			}
		}
		throw new AssertionError("no view #" + idOrText + " or with that text on " + activity.getClass().getSimpleName());
	}

	/** The view with this id, a shown one first; unlike findViewById, it looks into the tabs' windows too. */
	public static View findId(View v, int id) {
		View[] found = new View[2]; // the first shown, the first of all
		findId(v, id, found);
		return found[0] != null ? found[0] : found[1];
	}

	private static void findId(View v, int id, View[] found) {
		if (v.getId() == id) {
			found[0] = found[0] == null && v.isShown() ? v : found[0];
			found[1] = found[1] == null ? v : found[1];
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			findId(((ViewGroup) v).getChildAt(i), id, found);
		}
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
		// as the dialog stores it: a new password for a stored user (the database outlives a test)
		UserDao users = new UserDao(app);
		if (users.userExists(uid)) {
			users.updateUserPassword(uid, CryptoUtil.encrypt(AppPaths.encryptKey, password));
		} else {
			users.insertUser(uid, name, CryptoUtil.encrypt(AppPaths.encryptKey, password));
		}
		AppSettings.getInstance().setUid(uid);
		AppSettings.getInstance().writeString("app_version", AppUtil.getVersionName(app));
		Course course = new Course();
		course.setSubjectId("101");
		course.setCourseName("初级会计实务");
		course.setBoardId("301");
		if (uid.equals("10001")) {
			// only student1 is enrolled (in the seed's enrolments): only a bought subject is stored as the user's
			ClassSequenceStorage.saveCourse(uid, course);
			ClassSequenceStorage.saveSubjectCourse("101", "201", uid);
		}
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

	/** student2, who bought nothing, lands on the majors and picks 初级会计实务: the tab host, its course tab loaded. */
	public static ActivityGroup openSubjectNotBought() throws Exception {
		settle(startLauncher(), 8000);
		storeReturningUser("student2", "secret99");
		Activity majors = followStarted(startLauncher());
		settle(majors, 1500);
		click(majors, "初级会计职称");
		click(majors, "初级会计实务");
		ActivityGroup group = (ActivityGroup) followStarted(majors);
		settle(group, 3000);
		return group;
	}

	/** Runs the splash until it puts its ad over its content (returned), or starts the next screen (null). */
	public static View awaitAd(Activity splash) throws Exception {
		ViewGroup content = (ViewGroup) splash.findViewById(android.R.id.content);
		for (int i = 0; i < 100 && content.getChildCount() == 1 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		return content.getChildCount() > 1 ? content.getChildAt(1) : null;
	}

	/** Offline packages that a user copied into the import folder: the server's package of each cwID. */
	public static void placePackages(String... cwIds) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(),
				ConfigManager.getInstance().getProperties().getProperty("zippath"));
		dir.mkdirs();
		for (String cwId : cwIds) {
			InputStream in = new URL("http://cware.school.example/package/" + cwId + ".zip").openStream();
			Files.copy(in, new File(dir, cwId + ".zip").toPath(), StandardCopyOption.REPLACE_EXISTING);
			in.close();
		}
	}
}

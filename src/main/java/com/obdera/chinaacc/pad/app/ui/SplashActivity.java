/*
 * Runs the launch screen. It configures the SDK platform and database upgrader, loads cached data,
 * then decides in onSplashEnd where to go. Online, it may request a fresh key, reports the stored
 * online time, and either logs in again with the saved account or opens MajorActivity. Offline, it
 * restores the session from the saved user and last course, opening MainGroupActivity when a
 * subject and board are known and MajorActivity otherwise. The online re-login does not navigate
 * here; its outcome is handled by LoginResponseListener and LoginErrorListener.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.request.ApiType;
import com.obdera.chinaacc.pad.app.request.DataLoader;
import com.obdera.chinaacc.pad.app.request.SyncInfoStore;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.app.db.ClassSequenceStorage;
import com.obdera.chinaacc.pad.app.db.DatabaseUpgrader;
import com.obdera.chinaacc.pad.app.db.UserDao;
import com.obdera.chinaacc.pad.app.model.User;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.entity.Course;
import com.obdera.chinaacc.pad.course.ui.MainGroupActivity;
import com.obdera.chinaacc.pad.course.ui.MajorActivity;
import com.obdera.chinaacc.pad.course.videodb.HistoryDao;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.activity.BaseSplashActivity;
import com.obdera.frame.analysis.OnlineTimeReporter;
import com.obdera.frame.analysis.SyncTimer;
import com.obdera.frame.cache.CacheUpdater;
import com.obdera.frame.request.LoginRequest;
import com.obdera.frame.app.Preference;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.util.AppUtil;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.sdk.SdkConfig;
import com.obdera.sdk.constant.PlatformType;

public class SplashActivity extends BaseSplashActivity {
    
	/**
	 * Set in initViews; both the online and offline paths read the stored user id through it.
	 */
	private ModelApplication application;
	/**
	 * Created in initHelpers, which onSplashEnd calls before either path calls findUserById on it.
	 */
	private UserDao dataHelper;
	private HistoryDao courseHelper;
	/**
	 * The saved account found by user id. Online, its name and password feed the re-login;
	 * offline, whether it is null decides if the session is restored.
	 */
	User account;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.splash_layout);
	}

	@Override
	protected void initData() {
		super.initData();
		// Marks the SDK as running on the Android pad platform.
		SdkConfig.setPlatform(PlatformType.ANDROID_PAD);
		setUpgrader(new DatabaseUpgrader(context));
	}

	@Override
	protected void initViews() {
		// 获取版本号
		TextView appcode = (TextView) findViewById(R.id.appcode);
		appcode.setText("版本号 " + AppUtil.getVersionName(context));

		application = (ModelApplication) getApplication();

	}

	@Override
	protected void initLibs() {
		initSdk();
	}


	public void initSdk() {
		try {
			// init must precede load. Any exception is printed and swallowed, so startup continues
			// without the cache.
			CacheUpdater.init(context);
			CacheUpdater.load();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String encryptPair(String first, String second) {
		// Concatenates the two strings and hashes the result; onSplashEnd calls it with an empty
		// second string.
		return HashUtil.hash(first + second);
	}

	@Override
	protected void onSplashEnd() {
		// Resets the offline allowance to 43200 (3600 × 12) on every launch.
		Preference.getInstance().writeLong("offline_use_time", 3600L * 12L);
		// This hashed value is passed to CacheUpdater.isExpired along with 1 and, if a request is
		// made, to PrivateKeyCallback.
		String request_key = encryptPair(new SyncInfoStore(context).getValue(ApiType.REQUEST_KEY), "");
		// 有网并且需要获取密钥时，请求密钥
		if (NetworkUtil.isNetworkAvailable(this) && CacheUpdater.isExpired(1, request_key)) {
			// The code below continues as soon as load() returns and does not use the key result.
			requestUserInfo(request_key);
		}

		// Must run before resolveSubject or restoreSession, because both call
		// dataHelper.findUserById.
		initHelpers();
		// Connectivity is checked again here, apart from the key-request check, so the two
		// decisions can differ if the network changes in between.
		boolean hasNetwork = NetworkUtil.isNetworkAvailable(context);
		if (hasNetwork) {
			resolveSubject();
			
			// Runs after resolveSubject, which may already have started another activity and
			// called finish. finish does not stop this method, so the report is still sent.
			reportOnlineTime();
		} else {
			restoreSession();
		}
	}

    /**
     * Resets each UserSession login field to empty or false. It is used whenever no usable saved
     * account exists.
     */
    final void clearLoginInfo() {
        UserSession.setOnlineLogin(false);
        UserSession.setSid("");
        UserSession.setCourseId("");
        UserSession.setSubjectId("");
        UserSession.setUid("");
        UserSession.setToken("");
        UserSession.setLogin(false);
    }

	private void initHelpers() {
		dataHelper = new UserDao(context);
		courseHelper = new HistoryDao();
	}

	/**
	 * PrivateKeyCallback receives this activity, the loader and the hashed key, so it can handle
	 * the REQUEST_KEY reply.
	 */
	private void requestUserInfo(String key) {
		DataLoader loader = new DataLoader(ApiType.REQUEST_KEY);
		loader.setCallback(new PrivateKeyCallback(this, loader, key));
		loader.load();
	}

	@Override
	protected void onDestroy() {
			
		super.onDestroy();

	}

	@Override
	protected void release() {
	}

	/**
	 * Records the current time as the login time. If the stored online duration is positive it is
	 * sent as a string, and zero or negative durations are not reported.
	 */
	private void reportOnlineTime() {
		// 更新本次登录时间
		if (NetworkUtil.isNetworkAvailable(context)) {
			
			AppSettings.getInstance().setLoginTime(System.currentTimeMillis());
			long duration = AppSettings.getInstance().getOnlineDuration();
			if (duration > 0) {
				new OnlineTimeReporter(context).report(String.valueOf(duration));
			}
		}
	}

    /**
     * Returns last-course values only when the stored app_version equals the current version name
     * (case-insensitive) and a course brief exists for the uid. After a version change it saves
     * the new name and returns null, which sends restoreSession to MajorActivity. On first run the
     * stored default "0" is compared, so this normally yields null.
     */
    final ContentValues buildSubjectValues() {
        Course course = HistoryDao.queryCourseBrief(UserSession.getUid());
		// 校验版本号
	    String load_app_version = AppSettings.getInstance().readString("app_version", "0");
		String app_version = AppUtil.getVersionName(context);
		ContentValues values = null;
	    if (!app_version.equalsIgnoreCase(load_app_version)) {
	        AppSettings.getInstance().writeString("app_version", AppUtil.getVersionName(context));
	    }else{
	        if (course != null) {
	            values = new ContentValues();
	            // subjectid and courseid both take the course id.
	            values.put("subjectid", course.getCourseId());
	            values.put("courseid", course.getCourseId());
	            values.put("boardid", course.getBoardId());
	            values.put("subjectname", course.getName());
	        }
	    }
	    // Returns null when the version changed or when no course brief exists.
	    return values;
	}

    /**
     * Online path. If there is no stored user id, or no saved account matches it, the session is
     * cleared and MajorActivity opens; otherwise the app logs in again with the saved credentials.
     */
    private void resolveSubject() {
        String userId = application.getStoredUserId();
        if (StringUtil.isEmpty(userId)) {
            clearLoginInfo();
            openMajorPage();
        } else {
            account = dataHelper.findUserById(userId);
            if (account == null) {
                clearLoginInfo();
                openMajorPage();
            } else {
                startInitRequest();
            }
        }
    }

	/**
	 * Offline path. A saved account for the stored id restores the session without a server call.
	 */
	private void restoreSession() {
		String userId = application.getStoredUserId();
		if (StringUtil.isNotNull(userId)) {
			account = dataHelper.findUserById(userId);
		}

		if (account != null) {
			// 周期2分钟
		    SyncTimer syncTimer = ModelApplication.getInstance().getSyncTimer();
			// The period is 120000 ms, and the timer is keyed with the stored private key before
			// start is called.
			syncTimer.setPeriod(2 * 60 * 1000L);
			syncTimer.setKey(AppSettings.getInstance().getPrivateKey());
			syncTimer.start();

			// login success
			UserSession.setUid(userId);
			// The uid must be set first, because buildSubjectValues queries the course through
			// UserSession.getUid().
			ContentValues values = buildSubjectValues();
			
			UserSession.setLogin(true);
			UserSession.setUserName(account.getUserName());


			if (values != null) {
				String subjectId = values.getAsString("subjectid");
				String boardId = values.getAsString("boardid");
				String subjectName = values.getAsString("subjectname");
				// Both subject id and board id are needed to open MainGroupActivity, and the class
				// sequence for that subject and user is loaded first. If either id is missing,
				// MajorActivity opens instead.
				if (StringUtil.isNotNull(subjectId) && StringUtil.isNotNull(boardId)) {
					UserSession.setClassSequence(ClassSequenceStorage.load(subjectId, userId));
					UserSession.setSubjectId(subjectId);
					UserSession.setBoardId(boardId);
					UserSession.setSubjectName(subjectName);
					openMainGroupPage();
				} else {
					openMajorPage();
				}
			} else {
				openMajorPage();
			}
		} else {
			clearLoginInfo();
			openMajorPage();
		}
	}


	/**
	 * Sends a LoginRequest with the saved username and password through the shared request queue
	 * under this activity's tag. The result reaches loadListener or errorListener.
	 */
	private void startInitRequest() {
		String username = account.getUserName();
		String password = account.getPassword();
		LoginRequest request = new LoginRequest(context, username, password, errorListener,
				loadListener);
		BaseApplication.getInstance().addToRequestQueue(request, tag);
	}

	/**
	 * Both navigation helpers finish this activity, so Back does not return to the splash screen.
	 */
	final void openMajorPage() {
		Intent i = new Intent();
		i.setClass(this, MajorActivity.class);
		startActivity(i);
		finish();
	}
	
	final void openMainGroupPage() {
	    Intent i = new Intent();
	    i.setClass(this, MainGroupActivity.class);
	    startActivity(i);
	    finish();
	}

	/**
	 * Field initializers run at construction, so both listeners exist before startInitRequest uses
	 * them.
	 */
	private Response.Listener<ContentValues> loadListener = new LoginResponseListener(
			this);

	private Response.ErrorListener errorListener = new LoginErrorListener(
			this);

}

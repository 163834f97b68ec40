/*
 * Hosts the course-selection screen: a user header, a pager with an all-courses tab and a
 * my-courses tab, a buy button and a kick-off notice. A content observer on changeUri and the
 * static userId feed onNewIntent, which reloads the my-courses list when the signed-in user or the
 * observed content has changed. Back must be confirmed through ExitGuard before the download
 * service stops and the app exits.
 */
package com.obdera.chinaacc.pad.course.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.adapter.CoursePagerAdapter;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.db.ClassSequenceStorage;
import com.obdera.chinaacc.pad.app.util.ImageLoader;
import com.obdera.chinaacc.pad.app.ui.course.MajorFragment;
import com.obdera.chinaacc.pad.app.ui.course.SubjectFragment;
import com.obdera.chinaacc.pad.app.view.IndicatorLinearLayout;
import com.obdera.chinaacc.pad.app.view.header.UserHeaderView;
import com.obdera.download.down.DownloadService;
import com.obdera.frame.util.AppUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.util.ViewUtil;
import com.obdera.frame.tool.ExitGuard;
import com.obdera.frame.widget.ToastUtil;

/**
 * 选择专业的Activity
 */
public class MajorActivity extends BaseUIActivity {
	ExitGuard exitGuard;
	/**
	 * Static, so every instance shares it; it holds the user seen at the last load, and onDestroy
	 * resets it to an empty string.
	 */
	public static String userId = "";
	UserHeaderView titleBar;
	/**
	 * Registered with descendant notifications on, so a change reported on this URI or on any path
	 * below it sets contentChanged.
	 */
	public static final Uri changeUri = Uri
			.parse("content://observer/change");
	ContentObserver changeObserver;
	/**
	 * Set by ChangeObserver and cleared in onNewIntent once the my-courses list is reloaded.
	 */
	boolean contentChanged = false;
	IndicatorLinearLayout indicator;
	String kickMessage = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.major_layout);
		changeObserver = new ChangeObserver();
		// 监听内容变化，在onNewIntent中据此刷新“我的课程”
		getContentResolver().registerContentObserver(changeUri, true,
				changeObserver);
		exitGuard = new ExitGuard();
		titleBar = new UserHeaderView(this);
		userId = UserSession.getUserId();
		View header = titleBar.getView();
		LinearLayout main_alert_layout = (LinearLayout) ViewUtil
				.getRootLayout(this);
		// Inserting at index 0 puts the header above the layout's existing children.
		main_alert_layout.addView(header, 0);
		pagerAdapter = new CoursePagerAdapter(this, getSupportFragmentManager());
		allCoursesFragment = new MajorFragment();
		myCoursesFragment = new SubjectFragment();
		pagerAdapter.addEntry(new CoursePagerAdapter.PageEntry("全部课程", allCoursesFragment,
				Bundle.EMPTY));
		pagerAdapter.addEntry(new CoursePagerAdapter.PageEntry("我的课程", myCoursesFragment,
				Bundle.EMPTY));
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		indicator = (IndicatorLinearLayout) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setSubjectFragment(myCoursesFragment);
		Intent intent = getIntent();
		// The "my courses" tab (index 1) opens when the intent's EXTRA_INDEX is 1, or when a
		// logged-in user has the current course stored.
		if (intent != null && intent.getIntExtra("EXTRA_INDEX", 0) == 1
				|| UserSession.isLogin()
				&& ClassSequenceStorage.hasCourse(UserSession.getCourseId(),
						UserSession.getUserId())) {
			setCurrentTab(1);
		}
		findViewById(R.id.tv_buy).setOnClickListener(
				new TutoringClickListener(this));
		getIntent().getStringExtra("EXTRA_LOGOUT");

		String kickLogout = getIntent().getStringExtra("KICK_LOGOUT");
		this.kickMessage = getIntent().getStringExtra("WatchDog_message");
		// A non-empty KICK_LOGOUT extra shows the notice, using the WatchDog_message text read
		// just above.
		if (!TextUtils.isEmpty(kickLogout)) {
			showKickDialog(context);
		}
	}

	public void setCurrentTab(int index) {
		indicator.setCurrentItem(index);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here and reported as consumed; every other key goes to the default
		// handling.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void handleBack() {
		// If ExitGuard does not confirm, the press only shows a hint and is recorded. A confirmed
		// press stops the download service, exits the app and clears the image memory cache.
		if (exitGuard.isExitConfirmed()) {
			stopService(new Intent(this, DownloadService.class));
			AppUtil.exitApp(context);
			ImageLoader.clearMemoryCache();
		} else {
			ToastUtil.show(context, R.string.click_back_button);
			exitGuard.recordFirstPress();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		titleBar.refresh();
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the observer from setting contentChanged after the activity is gone.
		if (changeObserver != null) {
			getContentResolver().unregisterContentObserver(changeObserver);
		}
		userId = "";
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		intent.getStringExtra("EXTRA_LOGOUT");
		
		String kickLogout = intent.getStringExtra("KICK_LOGOUT");
		this.kickMessage = intent.getStringExtra("WatchDog_message");
		if (!TextUtils.isEmpty(kickLogout)) {
			showKickDialog(context);
		}
		// Example: if another account has signed in since the last load, userId differs, so the
		// tab may switch and the list reloads. With the same user and no content change, nothing
		// reloads.
		if (!userId.equals(UserSession.getUserId())
				|| contentChanged) {
		    userId = UserSession.getUserId();
			contentChanged = false;
			Intent i = intent;
			if (i != null && i.hasExtra("EXTRA_INDEX")) {
				// EXTRA_INDEX is honoured as given, defaulting to 0.
				setCurrentTab(i.getIntExtra("EXTRA_INDEX", 0));
			}
			// Index 1 is the my-courses entry, the second one added in onCreate, so the cast to
			// SubjectFragment matches it.
			SubjectFragment f = (SubjectFragment) pagerAdapter
					.getFragment(1);
			f.loadSubjects();
		}
	}

	private class ChangeObserver extends ContentObserver {
		public ChangeObserver() {
			// A Handler built with no arguments binds to the looper of the creating thread, so
			// onChange is delivered on the thread that ran onCreate.
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			contentChanged = true;
		}
	}

	CoursePagerAdapter pagerAdapter;

	private MajorFragment allCoursesFragment;

	private SubjectFragment myCoursesFragment;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void showKickDialog(Context context) {
		AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT >= 14) {
			builder = new AlertDialog.Builder(context,
					AlertDialog.THEME_DEVICE_DEFAULT_DARK); // 4
		} else if (Build.VERSION.SDK_INT >= 11) {
			builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK); // 2
		} else {
			builder = new AlertDialog.Builder(context);
		}

		// An empty or missing WatchDog_message falls back to the built-in notice text.
		if (StringUtil.isEmpty(kickMessage)) {
			kickMessage = "您的账号已在其它终端登录，当前终端即将下线。";
		}
		// Both cancelling and the single button only close the dialog.
		builder.setCancelable(true)
				.setOnCancelListener(new CancelListener(this))
				.setTitle("下线通知")
				.setMessage(kickMessage)
				.setPositiveButton("重新登录", new DismissClickListener(this)).create()
				.show();
	}
}

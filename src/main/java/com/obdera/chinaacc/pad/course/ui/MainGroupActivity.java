/*
 * Top-level tab host built on ActivityGroup: each tab loads a child activity through
 * LocalActivityManager and shows its window's decor view inside container, after resetting every
 * tab's background and highlighting the chosen one. The starting tab comes from the application's
 * index. currentTab keeps the last embedded tab (1 course, 2 FAQ, 3 download, 4 exam, 5 messages)
 * so the highlight can be restored after the settings screen, which is started for result with
 * request code 0. A badge shows the count of unread push messages from the content provider at
 * URI_JPUSH_HISTORY; an observer on that URI is registered in onCreate and unregistered in
 * onDestroy. The back key goes through a two-press exit check.
 */
package com.obdera.chinaacc.pad.course.ui;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.util.ImageLoader;
import com.obdera.chinaacc.pad.app.util.LoginPromptHelper;
import com.obdera.chinaacc.pad.app.ui.ModelApplication;
import com.obdera.chinaacc.pad.app.ui.SettingActivity;
import com.obdera.chinaacc.pad.download.ui.DownloadDetailActivity;
import com.obdera.chinaacc.pad.exam.ui.CenterPaperActivity;
import com.obdera.chinaacc.pad.faq.ui.FaqBoardActivity;
import com.obdera.chinaacc.pad.jpush.MsgActivity;
import com.obdera.chinaacc.pad.shopping.ui.ElectiveCenterActivity;
import com.obdera.download.down.DownloadService;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.jpush.ui.JPushHistoryObserver;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.tool.ExitGuard;
import com.obdera.frame.util.AppUtil;
import com.obdera.frame.widget.ToastUtil;

/**
 * 主界面的tabs
 * 
 */

public class MainGroupActivity extends ActivityGroup implements
		android.view.View.OnClickListener {

	private LocalActivityManager activityManager;
	private LinearLayout container;

	private View navCourseLay;
	private View navCourse;

	private View navFaqLay;
	private View navFaq;

	private View navDownloadLay;
	private View navDownload;

	private View navExamLay;
	private View navExam;
	
	private View navMsgLay;
	private View navMsg;
	
	private View navSettingLay;
	private View navSetting; 
	
	private ModelApplication app;
	private ImageView helpImage;
	
	private ExitGuard exitHelper;
	/**
	 * Passed to the content observer so it can post back to this activity, which the handler
	 * holds.
	 */
	private Handler handler = new MainGroupHandler(this);
	
	private TextView msgCountText;
	private JPushHistoryObserver jpushObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Order matters: initApp sets app and activityManager before selectTab uses them, and
		// findViews must run before bindClicks, selectTab and the badge query touch the views.
		initApp(); 
		findViews();
		bindClicks(); 
		selectTab();
		refreshUnreadCount();
		registerJpushObserver();
	}

	@Override
	protected void onDestroy() {
		if (jpushObserver != null) {
			this.getContentResolver().unregisterContentObserver(jpushObserver);
		}
		super.onDestroy();
	}

	private void registerJpushObserver() {
		jpushObserver = new JPushHistoryObserver(handler);
		String uri = ConfigManager.getInstance().getProperties().getProperty("URI_JPUSH_HISTORY");
		if (!TextUtils.isEmpty(uri)) {
			// notifyForDescendants is true, so changes to URIs under the history URI also reach
			// the observer.
			this.getContentResolver().registerContentObserver( Uri.parse(uri), true, jpushObserver );			
		} else {
			DebugMode.log("jpush", "URI_JPUSH_HISTORY is empty");
		}
	}

	/**
	 * Stays 0 until an embedded tab is shown; showSettingTab never changes it.
	 */
	private int currentTab = 0;
	
	private void selectTab() {
		
		// The index uses its own numbering, unlike currentTab: 1 opens the download tab, which
		// sets currentTab to 3. Any value outside 0 to 3 loads no tab and leaves container empty.
		int tab = app.getIndex();
		switch (tab) {
		case 0:
			//进入在家学习
			this.showCourseTab();
			break;
		case 1:
			//进入离家学习
			showDownloadTab();
			break;
		case 2:
			//进入考试中心
			showExamTab();
			break;
		case 3:
			//进入专家答疑
			showFaqTab();
			break;
		default:
			break;
		}		
		
	}

	private void initApp() {
		app = (ModelApplication) getApplicationContext();
		activityManager = getLocalActivityManager();
		// Keeps its state across back presses for the two-press exit in exitApp.
		exitHelper = new ExitGuard();
	}

	private void findViews() {
		container = (LinearLayout) findViewById(R.id.container);
		
		navCourseLay = findViewById(R.id.main_nav_course_lay);
		navCourse = findViewById(R.id.main_nav_course);
		
		navFaqLay = findViewById(R.id.main_nav_faq_lay);
		navFaq = findViewById(R.id.main_nav_faq);
		
		navDownloadLay = findViewById(R.id.main_nav_download_lay);
		navDownload = findViewById(R.id.main_nav_download);
		
		navExamLay = findViewById(R.id.main_nav_exam_lay);
		navExam = findViewById(R.id.main_nav_exam);
		
		navMsgLay = findViewById(R.id.main_nav_msg_lay);
		navMsg = findViewById(R.id.main_nav_msg);
		
		navSettingLay = findViewById(R.id.main_nav_setting_lay);
		navSetting = findViewById(R.id.main_nav_setting);
		helpImage=(ImageView)findViewById(R.id.helpImageView);
		msgCountText = (TextView) findViewById(R.id.courseMsgCount);
		
	}

	private void bindClicks() {
		
		navSettingLay.setOnClickListener(this);
		navMsgLay.setOnClickListener(this);
		navCourseLay.setOnClickListener(this);
		navExamLay.setOnClickListener(this);
		navFaqLay.setOnClickListener(this);
		navDownloadLay.setOnClickListener(this);
		helpImage.setOnClickListener(this);
	}
	
	private void refreshUnreadCount() {
		queryUnreadCount();
	}

	final void queryUnreadCount() {
		
		String uri =  ConfigManager.getInstance().getProperties().getProperty("URI_JPUSH_HISTORY");
		// Selects count(_id) over rows whose state is "0", so the cursor's single row holds the
		// unread count.
		String[] projection = new String[] { "count(_id)" };
		String selection = "state=?";
		String[] selectArgs = new String[] { "0" };
		Cursor cursor = this.getContentResolver().query( Uri.parse(uri), projection, selection, selectArgs , null );
		int count = 0;
		// A null or empty cursor leaves count at 0, which hides the badge.
		if( cursor!=null && cursor.moveToFirst() ) {
			count = cursor.getInt(0);
			cursor.close();
		}
		//根据cursor的值 显示出来标示数
		if (count > 0) {
			msgCountText.setText("" + count);
			msgCountText.setVisibility(View.VISIBLE);
		} else {
			msgCountText.setVisibility(View.GONE);
		}
	}
	
	private void resetTabBackgrounds() {
		navCourseLay.setBackgroundResource(R.drawable.main_nav_curr_no);
		navCourse.setBackgroundResource(R.drawable.main_nav_course_normal);

		navFaqLay.setBackgroundResource(R.drawable.main_nav_curr_no);
		navFaq.setBackgroundResource(R.drawable.main_nav_faq_normal);


		navDownloadLay.setBackgroundResource(R.drawable.main_nav_curr_no);
		navDownload.setBackgroundResource(R.drawable.main_nav_donwload_normal);

		navExamLay.setBackgroundResource(R.drawable.main_nav_curr_no);
		navExam.setBackgroundResource(R.drawable.main_nav_exam_normal);
		
		navMsgLay.setBackgroundResource(R.drawable.main_nav_curr_no);
		navMsg.setBackgroundResource(R.drawable.main_nav_msg_normal);
		
		navSettingLay.setBackgroundResource(R.drawable.main_nav_curr_no);
		navSetting.setBackgroundResource(R.drawable.main_nav_setting_normal);
        // Undoes highlightSetting's setClickable(false), so settings can be opened again.
        navSettingLay.setClickable(true);

	}

	/**
	 * 处理各个tab的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.main_nav_course_lay:
			showCourseTab();
			break;

		case R.id.main_nav_faq_lay:
			// FAQ needs a logged-in user; download needs login and a purchase; course, exam,
			// messages and settings open with no check.
			if(UserSession.isLoggedIn()){
				showFaqTab();
			}else{
				goToLogin();
			}
			break;

		case R.id.main_nav_download_lay:
			if (UserSession.isLoggedIn()) {
				if(UserSession.isPurchased()){
					showDownloadTab();
				}else{
					showBuyDialog("请先购买该课程,即可使用下载");
				}
			} else {
				goToLogin();
			}
			break;

		case R.id.main_nav_exam_lay:
			showExamTab();
			break;
			
		case R.id.main_nav_msg_lay:
			showMsgTab();
			break;
			
		case R.id.main_nav_setting_lay:
			showSettingTab();
			break;
		case R.id.helpImageView:
			// Only hides the help image; execution then falls through to default, which just
			// breaks.
			helpImage.setVisibility(View.GONE);
		default:
			break;
		}
	} 

	private void highlightSetting() {
		navSettingLay.setBackgroundResource(R.drawable.main_nav_curr);
		navSetting.setBackgroundResource(R.drawable.main_nav_seting_press);
        // While settings is highlighted, another tap cannot start a second settings activity until
        // resetTabBackgrounds runs again.
        navSettingLay.setClickable(false);
	}

	private void highlightMsg() {
		navMsgLay.setBackgroundResource(R.drawable.main_nav_curr);
		navMsg.setBackgroundResource(R.drawable.main_nav_msg_press);
	}

	private void highlightFaq() {
		navFaqLay.setBackgroundResource(R.drawable.main_nav_curr);
		navFaq.setBackgroundResource(R.drawable.main_nav_faq_press);
	}

	private void highlightExam() {
		navExamLay.setBackgroundResource(R.drawable.main_nav_curr);
		navExam.setBackgroundResource(R.drawable.main_nav_exam_press);
	}

	private void highlightDownload() {

		navDownloadLay.setBackgroundResource(R.drawable.main_nav_curr);
		navDownload.setBackgroundResource(R.drawable.main_nav_download_press);

	}

	private void highlightCourse() {

		navCourseLay.setBackgroundResource(R.drawable.main_nav_curr);
		navCourse.setBackgroundResource(R.drawable.main_nav_course_press);
	}
	
	private void showMsgTab() {
		app.setLoggedIn(false);
		resetTabBackgrounds();
		highlightMsg();
		loadMsgTab();
		currentTab = 5;
	}

	private void showFaqTab() {
		app.setLoggedIn(false);
		resetTabBackgrounds();
		highlightFaq();
		loadFaqTab();
		currentTab = 2;
	}

	private void showExamTab() {
		app.setLoggedIn(false);
		resetTabBackgrounds();
		highlightExam();
		loadExamTab();
		currentTab = 4;
	}

	private void showDownloadTab() {
		// The download tab is the only one that passes true to setLoggedIn; every other tab passes
		// false.
		app.setLoggedIn(true);
		resetTabBackgrounds();
		highlightDownload();
		loadDownloadTab();
		currentTab = 3;
	}

	private void showCourseTab() {
		app.setLoggedIn(false);
		resetTabBackgrounds();
		highlightCourse();
		loadCourseTab();
		currentTab = 1;
	}
	
	/**
	 * currentTab is left unchanged so onActivityResult can restore the highlight of the tab shown
	 * before settings.
	 */
	private void showSettingTab() {
		app.setLoggedIn(false);
		resetTabBackgrounds();
		highlightSetting();
		openSettings();
	}

	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the one openSettings uses; resultCode is not checked, so any return
		// from settings restores the highlight.
		if (requestCode == 0) {
			if (requestCode == 0) {
				//从设置页返回,恢复当前tab的高亮
				resetTabBackgrounds();
				switch (currentTab) {
				case 1:
					highlightCourse();
					break;
				case 2:
					highlightFaq();
					break;
				case 3:
					highlightDownload();
					break;
				case 4:
					highlightExam();
					break;
				case 5:
					highlightMsg();
					break;
				default:
					break;
				}
			}
		}
	}

	private void openSettings() {
		Intent in = new Intent(this, SettingActivity.class);
		int action = 0;
		// This request code must match the check in onActivityResult.
		startActivityForResult(in, action);
	}


	/**
	 * Opens the elective center as a normal activity, outside the tab container.
	 */
	final void openElectiveCenter() {
		Intent in = new Intent(this, ElectiveCenterActivity.class);
		startActivity(in);
	}

	private void loadFaqTab() {
		// Removing the old view first keeps only one child decor view in container. The fixed id
		// lets LocalActivityManager reuse a child activity already started under that id when the
		// intent matches, instead of creating another; each load method follows this pattern with
		// its own id.
		container.removeAllViews();
		Intent in = new Intent(this, FaqBoardActivity.class);
		Window win = activityManager.startActivity("faq", in);
		View view = win.getDecorView();
		container.addView(view);
	}

	private void loadCourseTab() {
		container.removeAllViews();
		Intent in = new Intent(this, MainActivity.class);
		Window win = activityManager.startActivity("course", in);
		View view = win.getDecorView();

		container.addView(view);

	}
	
	private void loadMsgTab() {
		container.removeAllViews();
		Intent in = new Intent(this, MsgActivity.class);
		Window win = activityManager.startActivity("msg", in);
		View view = win.getDecorView();
		container.addView(view);
	}

	private void loadDownloadTab() { 
		container.removeAllViews();
		Intent in = new Intent(this, DownloadDetailActivity.class);
		Window win = activityManager.startActivity("download", in);
		View view = win.getDecorView();
		container.addView(view);
	}

	private void loadExamTab() {
		container.removeAllViews();
		Intent in = new Intent(this, CenterPaperActivity.class);
		Window win = activityManager.startActivity("exam", in);
		View view = win.getDecorView();
		container.addView(view);
	}

	private void goToLogin() {
		LoginPromptHelper h = new LoginPromptHelper();
		h.show2(this);
	}

	private void showBuyDialog(String msg) {
		// Showing a dialog on a finishing activity fails, so nothing is shown then.
		if (isFinishing()) {
			return;
		}
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setMessage(msg);
		b.setTitle("提示");
		// The negative button carries the buy action through ConfirmClickListener; the positive
		// button only dismisses the dialog.
		b.setNegativeButton("立刻购买", new ConfirmClickListener(this));
		b.setPositiveButton("暂不", null).show();
	}

	private void exitApp() {
		// When ExitGuard reports a confirmed exit, the download service is stopped, the app exits
		// and the image memory cache is cleared. Otherwise a hint toast appears and this press is
		// recorded for the next check.
		boolean exit = exitHelper.isExitConfirmed();
		if (exit) {
			stopService(new Intent(this, DownloadService.class));
			AppUtil.exitApp(this);
			ImageLoader.clearMemoryCache();
			return;
		}
		ToastUtil.show(getApplicationContext(), R.string.click_back_button);
		exitHelper.recordFirstPress();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//回退键 判断是否退出 并且回收内存
			exitApp();
			// Back is always reported as handled, whether or not the app exits.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	
}

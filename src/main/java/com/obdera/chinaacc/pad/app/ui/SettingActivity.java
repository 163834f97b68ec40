/*
 * Settings screen for playback, download, player, paper font size and account state. onCreate runs
 * the base setup, then refreshSettingStates copies the stored preferences into the checkboxes and
 * labels, then the side panel slides in. Each control gets a listener object built with this
 * activity, and those listeners reach back through the package-private fields and final helper
 * methods. The helpers cover the path-choice dialog, the storage search, the logout dialog, user
 * sync and the tab backgrounds. A gesture detector turns a rightward fling into the slide-out
 * animation, and the back key plays that animation and finishes the screen.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.obdera.chinaacc.lplayer.utils.CPUUtils;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.ui.MajorActivity;
import com.obdera.classroom.cdelplayer.PaperTextSettings;
import com.obdera.classroom.cwarepackage.download.DownloadPathUtil;
import com.obdera.classroom.cwarepackage.download.DownloadSettings;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.sync.UserInfoSyncTask;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.util.StorageUtil;
import com.obdera.frame.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SettingActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {
	TextView usernameText;
	Button loginButton;
	Button registerButton;
	LinearLayout usernameLayout;
	LinearLayout userButtonLayout;
	private Button userButton;
	/**
	 * Created when the activity object is constructed and bound to this activity, so it exists
	 * before any lifecycle callback runs.
	 */
	Handler handler = new SettingScanResultHandler(this);
	private boolean flag = false;
	ViewFlipper viewFlipper;
	TextView versionText;
	String pendingText;
	String pendingPhone;
	TextView settingButton;
	TextView updateButton;
	TextView useButton;
	TextView questionButton;
	TextView feedbackButton;
	TextView aboutButton;
	Button feedbackConfirmButton;
	TextView sendButton;
	EditText feedbackMessageEdit;
	EditText feedbackPhoneEdit;
	WebView webView;
	TextView playSettingText;
	TextView downloadSettingText;
	private TextView importPathText;
	private CheckBox playCheck;
	private CheckBox downloadCheck;
	private CheckBox downloadUrlCheck;
	private CheckBox downloadThreadCheck;
	private RelativeLayout playDefaultLayout;
	private RelativeLayout downloadDefaultLayout;
	private RelativeLayout modifyImportLayout;
	private RelativeLayout modifyDownloadLayout;
	private TextView clearButton;
	private TextView debugButton;
	ProgressDialog searchProgressDialog;
	/**
	 * Candidate download directories listed in the path-choice dialog; containsPathOrAdd may grow
	 * it by one entry.
	 */
	String[] downloadPaths;
	private GestureDetector gestureDetector;
	Button backButton;
	View leftLayout;
	View rightLayout;
	private Animation leftInAnimation;
	Animation leftOutAnimation;
	private TextView defaultDownloadPathText, defaultDownloadSizeText;
	private CheckBox downloadVideoTypeCheck;
	private CheckBox playVideoTypeCheck;
	private RelativeLayout paperTextLayout;
	public TextView paperSizeText;
	private CheckBox useSystemPlayerCheck, rgbDisplayCheck;
	private View playerSelectLayout, speedupLayout;
	private TextView playerInfoText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// refreshSettingStates dereferences the view fields directly, so they must already be
		// populated when super.onCreate returns, or the first setVisibility call throws.
		super.onCreate(savedInstanceState);
		this.refreshSettingStates();
		// Depends on findViews having loaded both animations, because it attaches listeners to
		// them before starting.
		startEnterAnimation();
	}

	@Override
	protected void findViews() {
		webView = (WebView) this.findViewById(R.id.webView);
		WebSettings webSetting = webView.getSettings();
		// Form data and passwords are not stored by the embedded browser, zoom is allowed, and
		// LOAD_NO_CACHE makes every page load fetch fresh content.
		webSetting.setSaveFormData(false);
		webSetting.setSavePassword(false);
		webSetting.setSupportZoom(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不适用缓存
		this.usernameLayout = (LinearLayout) this.findViewById(R.id.ll_username);
		this.userButtonLayout = (LinearLayout) this.findViewById(R.id.ll_userbutton);
		this.versionText = (TextView) this.findViewById(R.id.tv_version);
		this.settingButton = (TextView) this.findViewById(R.id.settingButton);
		this.questionButton = (TextView) this.findViewById(R.id.questionButton);
		this.feedbackButton = (TextView) this.findViewById(R.id.feedbackButton);
		this.aboutButton = (TextView) this.findViewById(R.id.aboutButton);
		this.updateButton = (TextView) this.findViewById(R.id.updateButton);
		this.useButton = (TextView) this.findViewById(R.id.useButton);
		this.viewFlipper = (ViewFlipper) this.findViewById(R.id.viewFlipper);
		// The settings tab starts highlighted; resetTabBackgrounds later paints all six tabs back
		// to item_up.
		this.settingButton.setBackgroundResource(R.color.setting_down);

		this.playCheck = (CheckBox) this.findViewById(R.id.play_check);
		this.playerSelectLayout = this.findViewById(R.id.player_select_layout);
		this.playDefaultLayout = (RelativeLayout) this.findViewById(R.id.play_default);
		this.downloadCheck = (CheckBox) this.findViewById(R.id.download_check);
		this.downloadUrlCheck = (CheckBox) this.findViewById(R.id.download_url_check);
		this.downloadThreadCheck = (CheckBox) this.findViewById(R.id.download_thread);
		this.downloadDefaultLayout = (RelativeLayout) this.findViewById(R.id.download_default);
		this.modifyDownloadLayout = (RelativeLayout) this.findViewById(R.id.modify_download);
		this.modifyImportLayout = (RelativeLayout) this.findViewById(R.id.modify_import);
		this.importPathText = (TextView) this.findViewById(R.id.import_path);
		this.downloadSettingText = (TextView) this.findViewById(R.id.download_setting);
		this.playSettingText = (TextView) this.findViewById(R.id.play_setting);
		this.clearButton = (TextView) this.findViewById(R.id.clearButton);
		this.debugButton = (TextView) this.findViewById(R.id.deBugButton);
		this.sendButton = (TextView) this.findViewById(R.id.sendButton);

		this.feedbackMessageEdit = (EditText) this.findViewById(R.id.feedbackMessageEditText);
		feedbackMessageEdit.setFocusable(true);
		this.feedbackPhoneEdit = (EditText) this.findViewById(R.id.feedbackphoneEditText);
		this.feedbackConfirmButton = (Button) this.findViewById(R.id.feedbackConfirmButton);
		feedbackMessageEdit.clearFocus();
		usernameText = (TextView) this.findViewById(R.id.username);
		userButton = (Button) this.findViewById(R.id.userbutton);
		loginButton = (Button) this.findViewById(R.id.loginbutton);
		registerButton = (Button) this.findViewById(R.id.registerbutton);
		backButton = (Button) this.findViewById(R.id.setting_back_button);
		leftLayout = this.findViewById(R.id.setting_left_layout);
		rightLayout = this.findViewById(R.id.setting_right_layout);
		this.downloadVideoTypeCheck = (CheckBox) this.findViewById(R.id.download_video_isType);
		this.playVideoTypeCheck = (CheckBox) this.findViewById(R.id.play_video_isType);
		this.paperTextLayout = (RelativeLayout) this.findViewById(R.id.paper_text_setting);
		this.paperSizeText = (TextView) this.findViewById(R.id.paper_size);
		useSystemPlayerCheck = (CheckBox) this.findViewById(R.id.use_system_player);

		leftInAnimation = AnimationUtils.loadAnimation(SettingActivity.this, R.anim.setting_activity_left_in);
		leftOutAnimation = AnimationUtils.loadAnimation(SettingActivity.this, R.anim.setting_activity_left_out);
		defaultDownloadPathText = (TextView) this.findViewById(R.id.defaultDownloadPathTextView);
		defaultDownloadSizeText = (TextView) this.findViewById(R.id.defaultDownloadSizeTextView);

		rgbDisplayCheck = (CheckBox) this.findViewById(R.id.use_rgb_display);
		playerInfoText = (TextView) this.findViewById(R.id.use_player_info);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.setting_main_layout);
	}

	/**
	 * 刷新设置状态
	 */
	private void refreshSettingStates() {
		// The log-upload button is visible only while debug mode is on.
		if (DebugMode.enabled) {
			sendButton.setVisibility(View.VISIBLE);
		} else {
			sendButton.setVisibility(View.GONE);
		}
		// 播放设置
		if (AppSettings.getInstance().isPlayOptionEnabled()) {
			playCheck.setChecked(true);
		} else {
			playCheck.setChecked(false);
		}
		// 下载设置
		if (AppSettings.getInstance().isDownloadOptionEnabled()) {
			downloadCheck.setChecked(true);
		} else {
			downloadCheck.setChecked(false);
		}
		// 播放
		if (AppSettings.getInstance().getPlayMediaType() == 0) {
			playSettingText.setText("视频");
		} else {
			playSettingText.setText("音频");
		}
		// 下载
		if (DownloadSettings.isDownloadUrlEnabled()) {
			downloadUrlCheck.setChecked(true);
		} else {
			downloadUrlCheck.setChecked(false);
		}

		if (DownloadSettings.isDownloadThreadEnabled()) {
			downloadThreadCheck.setChecked(true);
		} else {
			downloadThreadCheck.setChecked(false);
		}

		// The checkbox is the inverse of the stored flag: it is checked when RGB display is not
		// disabled.
		if (AppSettings.getInstance().isRgbDisplayDisabled()) {
			rgbDisplayCheck.setChecked(false);
		} else {
			rgbDisplayCheck.setChecked(true);
		}

		if (DownloadSettings.getDownloadMediaType() == 0) {
			downloadSettingText.setText("视频");
		} else {
			downloadSettingText.setText("音频");
		}
		// 用户信息设置
		if (UserSession.isLoggedIn()) {
			usernameText.setText(UserSession.getUserName());
			userButtonLayout.setVisibility(View.VISIBLE);
			usernameLayout.setVisibility(View.VISIBLE);
			loginButton.setVisibility(View.GONE);
			registerButton.setVisibility(View.GONE);
		} else {
			usernameLayout.setVisibility(View.GONE);
			userButtonLayout.setVisibility(View.GONE);
			loginButton.setVisibility(View.VISIBLE);
			registerButton.setVisibility(View.VISIBLE);
		}

		// 检测cpu是否支持变速播放
		if (CPUUtils.isCdelPlayerSupport()) {
			if (AppSettings.getInstance().isUseSystemPlayer()) {
				useSystemPlayerCheck.setChecked(true);
			} else {
				useSystemPlayerCheck.setChecked(false);
			}
		} else {
			playerInfoText.setText("您的设备不支持变速播放");
			useSystemPlayerCheck.setVisibility(View.GONE);
		}

		// 下载bit默认值
		if ("1".equals(DownloadSettings.getDownloadVideoType())) {
			downloadVideoTypeCheck.setChecked(true);
		} else {
			downloadVideoTypeCheck.setChecked(false);
		}
		// 播放bit默认值
		if ("1".equals(AppSettings.getInstance().getPlayVideoType())) {
			this.playVideoTypeCheck.setChecked(true);
		} else {
			this.playVideoTypeCheck.setChecked(false);
		}

		// 试卷字体大小
		int size = PaperTextSettings.getPaperTextSize();
		if (70 == size)
			this.paperSizeText.setText("小");
		if (100 == size)
			this.paperSizeText.setText("中");
		if (130 == size)
			this.paperSizeText.setText("大");
		if (160 == size)
			this.paperSizeText.setText("超大");

		refreshSavePath();
		refreshDownloadPath();// 刷新下载路径
		/**
		 * 如果hasCdelPlayer为false
		 * 影藏播放速度和画面色彩设置选项
		 */
		ConfigManager config = ConfigManager.getInstance();
		// The value is compared only to the exact string "false". Any other value, such as
		// "FALSE", keeps the player selection, speed and chrominance rows visible.
		String hasCdelPlayerStr = config.getProperties().getProperty("hasCdelPlayer");
		if (hasCdelPlayerStr.equals("false")) {
			playerSelectLayout.setVisibility(View.GONE);
			// Guarded because this field is not assigned in findViews, unlike the line views
			// below, which are looked up directly.
			if (speedupLayout != null) {
				speedupLayout.setVisibility(View.GONE);
			}
			findViewById(R.id.speedup_rl_line).setVisibility(View.GONE);
			findViewById(R.id.player_select_line).setVisibility(View.GONE);
			findViewById(R.id.rl_chrominance_line).setVisibility(View.GONE);
		}
	}

	/**
	 * 专业选择
	 */
	final void openMajorActivity() {
		Intent intent = new Intent();
		intent.setClass(this, MajorActivity.class);
		startActivity(intent);
	}

	@Override
	protected void init() {
		// Must exist before any touch reaches onTouch or dispatchTouchEvent, since both pass
		// events to it without a null check.
		gestureDetector = new GestureDetector(this);
	}

	@Override
	protected void handleMessage() {
	}

	@Override
	protected void release() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void addListeners() {
		// Touches on the flipper are sent to the gesture detector so a fling over the pages is
		// recognised.
		viewFlipper.setOnTouchListener(this);
		// 变速播放
		useSystemPlayerCheck.setOnCheckedChangeListener(new SettingCheckedListener(this));

		downloadUrlCheck.setOnCheckedChangeListener(new SettingDownloadToggleListener(this));

		downloadThreadCheck.setOnCheckedChangeListener(new MobileDownloadCheckListener(this));

		// The left panel, the back button, the tabs and the dialog rows each get their own
		// listener instance that holds this activity.
		leftLayout.setOnClickListener(new TabAnimationListener(this));

		this.backButton.setOnClickListener(new BackClickListener(this));
		settingButton.setOnClickListener(new ShowDownloadTabListener(this));
		useButton.setOnClickListener(new ShowProblemTabListener(this));
		updateButton.setOnClickListener(new ShowCacheTabListener(this));
		clearButton.setOnClickListener(new CacheClearClickListener(this));
		debugButton.setOnClickListener(new DebugModeToggleListener(this));

		sendButton.setOnClickListener(new SettingUploadLogListener(this));

		questionButton.setOnClickListener(new SettingFlowTabListener(this));
		feedbackButton.setOnClickListener(new SettingSecondTabListener(this));
		aboutButton.setOnClickListener(new SettingVersionTabListener(this));
		feedbackConfirmButton.setOnClickListener(new FeedbackSubmitListener(this));
		registerButton.setOnClickListener(new SettingClearDialogListener(this));
		loginButton.setOnClickListener(new SettingLoginDialogListener(this));
		userButton.setOnClickListener(new SettingRefreshListener(this));
		// 播放设置
		playCheck.setOnCheckedChangeListener(new SettingOptionToggleListener(this));
		paperTextLayout.setOnClickListener(new SettingFontSizeDialogListener(this));
		playDefaultLayout.setOnClickListener(new SettingPlayModeDialogListener(this));
		rgbDisplayCheck.setOnCheckedChangeListener(new SettingToggleListener(this));
		// 下载设置
		downloadCheck.setOnCheckedChangeListener(new SettingSwitchListener(this));
		downloadDefaultLayout.setOnClickListener(new SettingDownloadModeDialogListener(this));
		modifyDownloadLayout.setOnClickListener(new StorageClickListener(this));
		modifyImportLayout.setOnClickListener(new PathPickClickListener(this));

		this.playVideoTypeCheck.setOnCheckedChangeListener(new HdCheckChangeListener(this));
		this.downloadVideoTypeCheck.setOnCheckedChangeListener(new VideoQualityCheckListener(this));

	}

	/**
	 * 包含路径或添加
	 */
	final void containsPathOrAdd() {
		try {
			if (downloadPaths != null) {
				// mkdirs makes sure the app-specific directory exists, so the path derived from it
				// is real.
				context.getExternalFilesDir(null).mkdirs();
				// Climbing four levels from the app files directory, for example
				// "/storage/emulated/0/Android/data/<package>/files", gives the storage root
				// "/storage/emulated/0".
				String path = context.getExternalFilesDir(null).getParentFile().getParentFile().getParentFile().getParent();

				List<String> list = new ArrayList<String>();
				// The root is appended only when no existing entry is exactly equal to it, so
				// repeated calls never add it twice.
				if (!containsPath(downloadPaths, path)) {
					for (int i = 0; i < downloadPaths.length; i++) {
						list.add(downloadPaths[i]);
					}
					list.add(path);
					downloadPaths = list.toArray(list.toArray(new String[] {}));

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否包含
	 */
	public static boolean containsPath(final String[] paths, final String path) {
		int j = 0;
		boolean b = false;
		// Linear scan with exact string equality; an empty array returns false. For example,
		// {"/a","/b"} with "/b" returns true at j = 1.
		for (; j < paths.length; j++) {
			if (paths[j].equals(path)) {
				b = true;
				break;
			}
		}
		return b;
	}

	/**
	 * 开始查找存储路径
	 */
	final void startStorageSearch() {
		// The dialog is shown before the scan thread starts and is kept in a field, so code
		// holding this activity can reach it when the search ends.
		searchProgressDialog = new ProgressDialog(context);
		searchProgressDialog.setMessage("正在查找...");
		searchProgressDialog.show();
		final SettingStorageScanThread scanThread = new SettingStorageScanThread(this);
		scanThread.start();
	}

	/**
	 * 显示路径选择对话框
	 */
	final void showPathChoiceDialog() {
		// -1 means no item is preselected. "取消" has a null listener and only dismisses, while "查找"
		// is handled by SettingCancelListener.
		new AlertDialog.Builder(context).setTitle("请选择默认下载路径").setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(downloadPaths, -1, new SettingPathChoiceListener(this)).setNegativeButton("取消", null)
				.setPositiveButton("查找", new SettingCancelListener(this)).show();
	}

	/**
	 * 显示退出对话框
	 */
	final void showExitDialog() {
		// Confirming goes to LogoutClickListener; cancelling only dismisses the dialog.
		new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("您的下载课程和学习记录须在登录状态下使用,是否继续退出?")
				.setPositiveButton("继续退出", new LogoutClickListener(this)).setNegativeButton("取消", null).show();
	}

	/**
	 * 判断是否是有效号码
	 */
	final boolean isValidNumber(String str) {
		// Accepts 5 to 10 digits without a leading zero. "12345" passes, "01234" fails on the
		// zero, "1234" is too short and "12345678901" is too long.
		if (StringUtil.isNotEmpty(str) && str.length() >= 5 && str.length() <= 10 && !str.startsWith("0") && isNumeric(str)) {
			return true;
		}
		return false;
	}

	/**
	 * 判断是否为数字
	 */
	public boolean isNumeric(String str) {
		// The pattern "[0-9]*" also matches the empty string; isValidNumber rejects that case
		// through its minimum length of 5.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	private void refreshSavePath() {
		// With an SD card, the candidate is the external storage root plus the configured
		// "zippath" property; without one it is an empty string.
		String path =
				StorageUtil.hasSdCard() ? Environment.getExternalStorageDirectory().getPath()
						+ File.separator
						+ properties.getProperty("zippath") : "";
		// The candidate is handed to AppSettings.getImportPath, and the label shows whatever path
		// that returns.
		String tz_path = AppSettings.getInstance().getImportPath(path);

		// 路径不存在
		File zipFile = new File(tz_path);
		// A missing import directory is created before being displayed, so the label never names a
		// directory that does not exist.
		if (!zipFile.exists()) {
			new File(tz_path).mkdirs();
		}

		importPathText.setText(tz_path);
	}

	/**
	 * 刷新下载路径
	 */
	final void refreshDownloadPath() {
		String path = DownloadPathUtil.getDownloadPath();
		// The path and free-space labels change only for a non-empty path that exists. Otherwise
		// they keep their previous text.
		if (StringUtil.isNotEmpty(path)) {
			File dir = new File(path);
			if (dir.exists()) {
				this.defaultDownloadPathText.setText(path);
				this.defaultDownloadSizeText.setText(StorageUtil.getAvailableSize(context, path));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is ignored; only a result code of 1 refreshes the import path label.
		switch (resultCode) {
		case 1:
			refreshSavePath();
		}
	}

	/**
	 * 开始进入动画
	 */
	private void startEnterAnimation() {
		// The listeners are attached before startNow so the start and end callbacks of the very
		// first run are delivered.
		leftInAnimation.setAnimationListener(new AnimationInListener(this));
		leftOutAnimation.setAnimationListener(new AnimationOutListener(this));
		leftInAnimation.startNow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back plays the exit animation on the right panel and finishes at once. Returning true
		// consumes the key so the base class does not handle back a second time.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			rightLayout.setAnimation(leftOutAnimation);
			leftOutAnimation.startNow();
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return gestureDetector.onTouchEvent(arg1);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Only a rightward fling wider than 200 pixels counts. A fling from x=100 to x=350 (250)
		// triggers the animation; one from 300 to 150 does not. Returning false leaves the event
		// unconsumed, and the activity is not finished here.
		if ((e2.getX() - e1.getX()) > 200) {
			rightLayout.setAnimation(leftOutAnimation);
			leftOutAnimation.startNow();
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the detector before normal dispatch, so a swipe is seen even when a
		// child view consumes it.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 同步用户信息
	 */
	private UserInfoSyncTask syncTask;

	final void syncUserInfo() {
		String userId = AppSettings.getInstance().getUid();
		// Without a network a toast is shown whatever the user id. With a network and an empty id
		// nothing happens and no message appears.
		if (NetworkUtil.isNetworkAvailable(context)) {
			if (StringUtil.isNotEmpty(userId)) {
				syncTask = new UserInfoSyncTask(context, false);
				syncTask.sync();
			}

		} else {
			Toast.makeText(context, "请连接网络", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * 显示缓存设置页（设置选项页）
	 */
	final void showCachePanel() {
		// Child 0 of the flipper is the settings options page.
		viewFlipper.setDisplayedChild(0);
	}

	/**
	 * 退出登录后结束已打开的界面并回到专业选择
	 */
	final void onLogout() {
		// Application-level logout runs first; the major selection screen is opened only
		// afterwards.
		BaseApplication.getInstance().onLogout();
		openMajorActivity();
	}

	final void resetTabBackgrounds() {
		// Hides the feedback confirm button and paints all six tab buttons with the unselected
		// color.
		feedbackConfirmButton.setVisibility(View.INVISIBLE);
		settingButton.setBackgroundResource(R.color.item_up);
		updateButton.setBackgroundResource(R.color.item_up);
		useButton.setBackgroundResource(R.color.item_up);
		questionButton.setBackgroundResource(R.color.item_up);
		feedbackButton.setBackgroundResource(R.color.item_up);
		aboutButton.setBackgroundResource(R.color.item_up);
	}

}

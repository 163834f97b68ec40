/*
 * Main question-answer screen for the course held in UserSession, showing a grid with ask, draft
 * and major-switch controls. loadData registers a ContentObserver on the question DAO's insert
 * URI, then either starts the loading path for a purchased course or hides the question controls
 * and offers a purchase dialog. When the observed data changes, the observer marks dataChanged and
 * schedules a refresh task one second later. onDestroy removes the observer, and the back key is
 * held back.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.db.ClassSequenceStorage;
import com.obdera.chinaacc.pad.app.ui.ModelApplication;
import com.obdera.chinaacc.pad.faq.dao.QuestionDao;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;
import com.obdera.frame.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 答疑主页面
 * 
 */
public class FaqMainActivity extends BaseUiActivity {

	ModelApplication app;
	/** 网格布局 */
	GridView gridView;
	/** 显示标题 */
	private TextView titleText;
	/** 标题栏操作按钮 */
	private TextView actionText;
	/** 我要提问按钮 */
	private Button askButton;
	/** 草稿箱的按钮 */
	private Button draftButton;
	/** 课程ID */
	String courseId = null;
	/** 返回我的专业的按钮 */
	private TextView backText;
	/** 问答笔记数据 */
	private List<FaqQuestion> questions = new ArrayList<FaqQuestion>();
	/** 显示ProgressDialog */
	protected ProgressDialog progressDialog;

	/** 数据是否已变化 */
	boolean dataChanged = false;

	/** 存储gridView的状态 */
	Parcelable listState;

	// **********************DAO**********************//
	QuestionDao dataProvider;
	/** Contenobserver对象 */
	private FaqDataObserver dataObserver;
	/** AlertDialog的建造者 */
	private AlertDialog.Builder dialogBuilder;

	/**
	 * Cleared by the observer each time the data changes.
	 */
	boolean pendingLoad = false;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.faq_main_activity);
	}

	@Override
	protected void initVariables() {
		app = (ModelApplication) getApplicationContext();
		this.courseId = UserSession.getCourseId();
		// The DAO, the observer and both dialogs are built on the base class's context.
		dataProvider = new QuestionDao(context);

		// The Handler ties observer callbacks to the thread that runs initVariables.
		dataObserver = new FaqDataObserver(new Handler());
		dialogBuilder = new AlertDialog.Builder(context);
		progressDialog = new ProgressDialog(context);
	}

	@Override
	protected void findViews() {
		titleText = (TextView) findViewById(R.id.title);
		draftButton = (Button) findViewById(R.id.faq_title_btn_draft);
		askButton = (Button) findViewById(R.id.faq_title_btn_i_want_ask);
		gridView = (GridView) findViewById(R.id.faq_main_grid);
		actionText = (TextView) findViewById(R.id.titlebarAction);
		actionText.setVisibility(View.GONE);
		// Captured before any adapter is set on the grid.
		listState = gridView.onSaveInstanceState();
		TextView titleBarText = (TextView) findViewById(R.id.titlebarText);
		titleBarText
				.setText(UserSession.getMajorName() + getString(R.string.title_faq));
		backText = (TextView) findViewById(R.id.titleBarBack);

		// The back label reads "my course" only when the current major is one of the user's
		// majors; otherwise it reads "all courses".
		if (!ClassSequenceStorage.isMyMajor(UserSession.getMajorId(),
				UserSession.getUserId())) {
			backText.setText(R.string.major_all_course);
		} else {
			backText.setText(R.string.major_my_course);
		}
	}

	@Override
	protected void setListeners() {
		askButton.setOnClickListener(new FaqMainCategoryClickListener(this));
		gridView.setOnItemClickListener(new FaqMainItemClickListener(this));
		gridView.setOnScrollListener(new FaqMainScrollListener(this));
		draftButton.setOnClickListener(new FaqMainDraftClickListener(this));
		backText.setOnClickListener(new FaqMainMajorClickListener(this));
	}

	@Override
	protected void cleanUp() {
	}

	@Override
	protected void loadData() {
		registerDataObserver();
		// Unpurchased courses never reach requestFaqData.
		if (UserSession.isCoursePurchased()) {
			requestFaqData();
		} else {
			titleText.setVisibility(View.GONE);
			draftButton.setVisibility(View.GONE);
			askButton.setVisibility(View.GONE);
			showBuyDialog();
		}
	}

	/**
	 * 检查课程和网络后显示加载提示
	 */
	final void requestFaqData() {

		// A null course id is checked before the network, so it shows its own failure message.
		if (courseId == null) {
			ToastUtil.show(context, "获取数据失败");
		} else if (!isNetworkAvailable(context)) {
			ToastUtil.show(context, "更新数据失败,请检查网络");
		} else {
			showLoading("正在获取数据");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/** 注册观察者 */
	private void registerDataObserver() {
		// Passing true also reports changes to URIs below insertUri.
		getContentResolver().registerContentObserver(QuestionDao.insertUri,
				true, dataObserver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Code 4 is KeyEvent.KEYCODE_BACK; returning false without calling super skips the default
		// back handling.
		if (keyCode == 4) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterDataObserver();
		super.onDestroy();
	}

	private void unregisterDataObserver() {
		// Nulling the field makes a second call do nothing.
		if (dataObserver != null) {
			getContentResolver().unregisterContentObserver(dataObserver);
			dataObserver = null;
		}
	}

	private class FaqDataObserver extends ContentObserver {
		public FaqDataObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			dataChanged = true;
			pendingLoad = false;
			// Each change schedules its own delayed task, so several changes close together give
			// several refreshes.
			refreshAfterDelay();
			super.onChange(selfChange);
		}
	}

	public void refreshAfterDelay() {
		// A new Handler on the calling thread runs FaqMainRefreshTask about 1000 ms later.
		Handler handler = new Handler();
		handler.postDelayed(new FaqMainRefreshTask(this), 1000);
	}

	/** 提示购买课程的对话框 */
	private void showBuyDialog() {
		// The builder is reused, so each call builds a dialog with these same texts and listeners.
		dialogBuilder.setMessage("请先购买该课程,即可使用答疑服务").setTitle("提示")
				.setNegativeButton("立刻购买",
				// 立即购买的点击事件
						new FaqMainElectiveDialogListener(this))
				.setPositiveButton("暂不", new FaqMainExitDialogListener(this))
				.show();
	}

	protected void showLoading(String message) {
		progressDialog.setTitle(message);
		progressDialog.show();
	}
}

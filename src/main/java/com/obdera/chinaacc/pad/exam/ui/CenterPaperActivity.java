/*
 * Shows the practice centre for the current course, with its list of question banks and the user's
 * done and right counts. onCreate builds the message handler first, then the DAOs, the loading
 * views, the list presenter and the controller, and then binds the title bar. The activity stores
 * the course id and the "my course" flag it last loaded. On each onResume it compares them with
 * UserSession and either reloads papers through the controller or re-shows the controller's cached
 * list. The controller's download receiver is registered in onStart and unregistered in onStop.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.db.ClassSequenceStorage;
import com.obdera.chinaacc.pad.app.db.CwareDb;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.ui.ModelApplication;
import com.obdera.chinaacc.pad.course.entity.CourseWare;
import com.obdera.chinaacc.pad.exam.dao.ExamDao2;
import com.obdera.chinaacc.pad.exam.dao.ExamRecordDao;
import com.obdera.chinaacc.pad.exam.entity.Center;
import com.obdera.frame.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 做题中心
 */
public class CenterPaperActivity extends BaseActivity {

	// 题库种类列表
	PaperListPresenter centerView;
	// 题库种类列表控制器
	CenterController controller;
	ExamDao2 dataStore;
	// 课程列表
	private List<CourseWare> courses;
	/**
	 * Never null after initPageData, because a missing session course becomes "-1"; this lets
	 * onResume call equals on it safely.
	 */
	String currentCourseId;
	// 当前题库ID
	String centerId;
	private String courseName;
	private Button backButton;
	protected String baseTitle;
	private TextView centerText;
	CenterPaperActivity activity;
	/**
	 * Starts at -1 and changes only through setIndex.
	 */
	public int index = -1;
	private ModelApplication app;
	// 加载框
	private View loadingDialog;
	// 进度条
	private View progressBar;
	// 加载文本
	private TextView loadText;
	private View navigationBar;
	private View secondTitleLayout;
	private boolean fromPlayer;
	private RelativeLayout mainLayout;
	private TextView totalExamText;
	private TextView rightExamText;
	private ExamRecordDao recordDao;
	private Handler handler;
	private TextView titleBarBackText;
	/**
	 * Compared with UserSession.isMyCourse() in onResume; if the two differ, the papers are
	 * reloaded even when the course id is unchanged.
	 */
	private boolean isMyCourse;
	
	private TextView actionText;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_main_layout);
		// Order matters: the handler must exist before initPageData passes it to the presenter and
		// controller, and initPageData sets activity, which bindViews then uses for its lookups.
		initPageHandler();
		initPageData();
		bindViews();
		// Loaded after the controller is built; onResume reads this list to decide whether to
		// re-show the cached papers.
		courses = CwareDb.loadSpecialCwares(
				UserSession.getSubjectId(), UserSession
						.getUserId());
	}

	@Override
	protected void onStart() {
		// Paired with the unregister call in onStop, so the receiver is registered only while the
		// activity is started.
		controller.registerDownloadReceiver();
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		controller.unregisterDownloadReceiver();
		super.onStop();
	}

	private void bindViews() {
		// 标题栏
		centerText = (TextView) activity.findViewById(R.id.centerTextView);
		mainLayout = (RelativeLayout) activity
				.findViewById(R.id.examMainLayout);
		navigationBar = activity.findViewById(R.id.navigation_bar);
		secondTitleLayout = activity.findViewById(R.id.secondTitleLayout);
		backButton = (Button) activity.findViewById(R.id.backButton);
		actionText = (TextView) activity.findViewById(R.id.titlebarAction);
		actionText.setVisibility(View.GONE);
		findViewById(R.id.tv_title).setVisibility(View.GONE);
		findViewById(R.id.exam_detail_layout).setVisibility(View.GONE);
		// 返回监听事件
		backButton.setOnClickListener(new CenterBackClickListener(this));
		// Opened from the player: the screen is drawn as a padded panel with the second title
		// layout, and the main navigation bar is hidden.
		fromPlayer = activity.getIntent().getBooleanExtra("fromPlayer", false);
		if (fromPlayer) {
			mainLayout.setBackgroundResource(R.drawable.back);
			mainLayout.setPadding(5, 5, 5, 5);
			navigationBar.setVisibility(View.GONE);
			secondTitleLayout.setVisibility(View.VISIBLE);
		} else {
			navigationBar.setVisibility(View.VISIBLE);
			secondTitleLayout.setVisibility(View.GONE);
		}

		// courseName was already read from UserSession in initPageData, so this title stays unset
		// when the session has no course name.
		if (courseName != null) {
			centerText.setText(UserSession.getCourseName()
					+ getString(R.string.title_practise));
		}
	}

	private void initPageData() {

		activity = this;
		app = (ModelApplication) activity.getApplicationContext();
		recordDao = new ExamRecordDao(activity);
		dataStore = new ExamDao2(activity);
		// 返回按钮
		titleBarBackText = (TextView) activity.findViewById(R.id.titleBarBack);
		totalExamText = (TextView) findViewById(R.id.total_exam);
		rightExamText = (TextView) findViewById(R.id.right_exam);
		// 加载界面
		loadingDialog = findViewById(R.id.loading_dialog);
		progressBar = findViewById(R.id.progressBar);
		loadText = (TextView) findViewById(R.id.loadTextView);
		
		// The loading state stays visible until hideLoading or showEmpty replaces it.
		showLoading();
		// This first value is compared with UserSession.isMyCourse() on the first onResume, so a
		// mismatch there triggers a reload right away.
		isMyCourse = ClassSequenceStorage.hasCourse(UserSession.getCourseId(), UserSession.getUserId());
		// 当前课程ID
		currentCourseId = UserSession
				.getCourseId();
		// 当前课程为null
		if (currentCourseId == null)
			currentCourseId = "-1";
		// 当前课程名称
		courseName = UserSession.getCourseName();

		titleText = (TextView) findViewById(R.id.titlebarText);
		if (courseName != null) {
			titleText.setText(UserSession.getCourseName()
					+ getString(R.string.title_practise));
		}
		// 显示题库列表对象
		centerView = new PaperListPresenter(activity, handler);
		// 控制器
		controller = new CenterController(activity, handler, centerView,
				courses, progressBar);
	}

	/**
	 * Spinner mode: the overlay and the progress bar are shown and the message text is hidden.
	 * showEmpty reverses the last two.
	 */
	public void showLoading() {
		loadingDialog.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		loadText.setVisibility(View.GONE);
	}

	public void hideLoading() {
		loadingDialog.setVisibility(View.GONE);
	}

	/**
	 * Reuses the same overlay, with the spinner hidden and the "no question bank" message shown in
	 * its place.
	 */
	public void showEmpty() {
		loadingDialog.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		loadText.setVisibility(View.VISIBLE);
		loadText.setText("此科目暂时没有题库");
	}

	@SuppressLint("HandlerLeak")
	private void initPageHandler() {
		handler = new CenterPaperHandler(this);
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The back label names the list the user came from, all courses or my courses.
		if(!UserSession.isMyCourse()) {
			titleBarBackText.setText(R.string.major_all_course);
		}else {
			titleBarBackText.setText(R.string.major_my_course);
		}
		String currentId = UserSession.getCourseId();
		if(currentId!=null) {
			// Reload path, taken when the course or the "my course" flag changed since the last
			// load. For example, the stored id is "12" and the session now holds "15": the titles
			// are updated, the presenter cache is cleared and the papers for "15" are fetched.
			if (!(currentCourseId.equals(currentId) && isMyCourse == UserSession.isMyCourse())) {
				isMyCourse = UserSession.isMyCourse();
				currentCourseId = currentId;
				courseName = UserSession.getCourseName();
				if (courseName != null) {
					titleText.setText(UserSession.getCourseName()
							+ getString(R.string.title_practise));
					centerText.setText(UserSession.getCourseName()
							+ getString(R.string.title_practise));
				}
				centerView.clearCache();
				controller.loadPapers(currentCourseId);
			} else{
				// Same course: the adapter is refreshed, and the cached papers are shown again, or
				// an empty list if there is no cache. This happens only when the course list is
				// non-empty.
				centerView.refreshAdapter();
				if(courses!=null&&courses.size()>0) {
					ArrayList<Center> cache = controller.getPapers();
					if(cache!=null&&cache.size()>0) {
						controller.showPapers(cache);
					}else{
						controller.showPapers(new ArrayList<Center>());
					}
				}
			}
			// The counts are recomputed on every resume that has a course, so results from a
			// finished exam show up here.
			updateStats();
		}else{
			// With no session course, an empty paper list is shown and the stats are left as they
			// were.
			controller.showPapers(new ArrayList<Center>());
		}
	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void init() {

	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void refreshViews() {

	}

	@Override
	protected void handleMessages() {

	}

	@Override
	protected void release() {

	}

	/**
	 * Both counts are read for the current course and user. The right rate is truncated, not
	 * rounded: 7 right out of 9 done gives 7/9*100 = 77.7, shown as 77.
	 */
	final void updateStats() {
		int totalExamCount = ExamRecordDao.countDoneQuestions(currentCourseId,
				UserSession.getUserId());
		int rightCount = ExamRecordDao.countRightQuestions(currentCourseId,
				UserSession.getUserId());
		// When nothing has been done yet, the rate would divide by zero, so both fields keep their
		// current text.
		if (totalExamCount > 0) {
			totalExamText.setText("" + totalExamCount);
			rightExamText.setText(""
					+ (int) (rightCount * 1.0f / totalExamCount * 100));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When not opened from the player, BACK returns false without calling super, so the
			// base class's back handling is skipped for this key.
			if (!fromPlayer) {
				return false;
			}

		}
		return super.onKeyDown(keyCode, event);
	}
}

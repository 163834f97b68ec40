/*
 * Shows the user's question board for the current exam: it requests pages of questions from the
 * server, keeps them in the shared `questions` list, and renders them through a single
 * BoardAdapter. loadContent registers a ContentObserver on QuestionDao.insertUri and requests the
 * first page. Each onResume starts a background fetch, reloads the first page, and prepends the
 * locally stored questions once. When the observer sees a change, it sets needUpdate, clears
 * loading and schedules a reload one second later. The flags refreshing, loading and needUpdate
 * steer both the URL that FaqRequestBuilder builds and whether the loading dialog appears; helper
 * listener, handler and runnable classes receive this activity to act on it.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.request.ApiType;
import com.obdera.chinaacc.pad.app.request.DataLoader;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.course.ui.BaseUIActivity;
import com.obdera.chinaacc.pad.faq.adapter.BoardAdapter;
import com.obdera.chinaacc.pad.faq.api.FaqApi;
import com.obdera.chinaacc.pad.faq.api.FaqRequestBuilder;
import com.obdera.chinaacc.pad.faq.dao.QuestionDao;
import com.obdera.chinaacc.pad.faq.model.FaqTeacher;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;
import com.obdera.chinaacc.pad.faq.request.VoiceUploadTask;
import com.obdera.chinaacc.pad.faq.request.ImageUploadTask;
import com.obdera.chinaacc.pad.faq.request.QuestionPostTask;
import com.obdera.chinaacc.pad.faq.request.ReplyListRequest;
import com.obdera.chinaacc.pad.faq.view.LoadingDialog;
import com.obdera.chinaacc.pad.faq.view.LoadingView;
import com.obdera.chinaacc.pad.faq.widget.LoadErrLayout;
import com.obdera.chinaacc.pad.faq.widget.LoadingLayout;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 我的答疑板页面
 */
public class FaqBoardActivity extends BaseUIActivity implements View.OnClickListener {
	/** 分页大小 **/
	public int pageSize = 30;
	private TextView askButton;
	/**
	 * Filled in onResume from QuestionDao for the current exam id; its rows are copied into
	 * `questions` at most once.
	 */
	List<FaqQuestion> questionList;// 数据库中的问题列表
	private BoardAdapter adapter;
	XListView listView;
	/**
	 * Read once in initVariables; while it is null, loadPage only shows a toast and sends no
	 * request.
	 */
	private String subjectId = null;
	private QuestionDao dataProvider;
	private QuestionObserver observer;
	/**
	 * Passed to buildQuestionListUrl on every page load; on the first onResume that finds stored
	 * rows, those rows are inserted at its front.
	 */
	LinkedList<FaqQuestion> questions = new LinkedList<FaqQuestion>();
	private AlertDialog.Builder alertBuilder;
	// 问题数据是否有更新
	private boolean needUpdate = false;
	/**
	 * When true, loadPage does not show the loading dialog; the content observer resets it to
	 * false before its delayed reload.
	 */
	boolean loading = false;
	/**
	 * Guards the one-time merge in onResume, so later resumes of the same instance do not prepend
	 * the stored rows again.
	 */
	boolean hasLoadedCache;
	/**
	 * Captured once in initVariables for the background fetch and the refresh-state key; loadPage,
	 * onResume and isUserAuthorized read UserSession.getExamId() afresh instead.
	 */
	String examId = "";// 考试班
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new BoardResultHandler(this);
	/**
	 * Set by reloadFirstPage and passed to the URL builder; while it is true, loadPage shows no
	 * loading dialog.
	 */
	boolean refreshing;// 是否刷新问题
	/**
	 * ProgressDialog used for page loads; showProgress and dismissProgress use the separate
	 * messageDialog instead.
	 */
	protected ProgressDialog loadingDialog;
	protected LoadErrLayout errorLayout;
	private LoadingLayout loadingLayout;
	private LoadingView loadingView;
	/**
	 * Used for the audit-warning parameters; loadPage creates its own FaqRequestBuilder for each
	 * call.
	 */
	private FaqRequestBuilder requestBuilder;
	FaqApi urlBuilder;
	private LoadingDialog messageDialog;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.faq_board_activity);
	}

	@Override
	protected void initVariables() {
		examId = UserSession.getExamId();// 考试班
		subjectId = UserSession.getSubjectId();
		dataProvider = new QuestionDao(context);
		// A Handler created without a Looper binds to the thread that runs initVariables, so
		// onChange is delivered on that thread.
		observer = new QuestionObserver(new Handler());
		alertBuilder = new AlertDialog.Builder(context);
		loadingDialog = new ProgressDialog(context);
		requestBuilder = new FaqRequestBuilder(this);
		urlBuilder = new FaqApi();
		System.out.println("___");
	}

	/**
	 * 载入科目
	 */
	void loadSubjects(final Handler handler) {
		DataLoader dataLoader = new DataLoader<>(ApiType.Subject);
		BoardDataCallback callback = new BoardDataCallback(this, dataLoader, handler);
		// The callback is attached before load() so that the result has somewhere to go.
		dataLoader.setCallback(callback);
		dataLoader.load();
	}

	@Override
	protected void findViews() {
		listView = (XListView) findViewById(R.id.xlv_faq_board);
		// Only pull-to-refresh is enabled; pull-to-load-more is turned off.
		listView.setPullLoadEnable(false);
		((TextView) findViewById(R.id.titlebarTextView)).setText("我的答疑板");
		findViewById(R.id.leftButton).setVisibility(View.GONE);
		askButton = (TextView) findViewById(R.id.rightButton);
		askButton.setText("提问");
		errorLayout = (LoadErrLayout) findViewById(R.id.LoadErrLayout);
		loadingLayout = (LoadingLayout) findViewById(R.id.LoadingLayout);
		loadingView = (LoadingView) findViewById(R.id.faq_LoadingView);
	}

	/**
	 * 根据问题附带的图片或音频选择提交任务
	 */
	public void submitQuestion(Handler handler, FaqQuestion question, Map<String, String> params, String content,
			FaqTeacher askParams, int type) {
		// Order decides the task: a non-empty getLastUpdate picks ImageUploadTask, otherwise a
		// non-empty getAskerName picks VoiceUploadTask, otherwise QuestionPostTask; when both are
		// set, only the image task runs.
		if (!StringUtil.isEmpty(question.getLastUpdate())) {
			new ImageUploadTask(this, handler, question.getLastUpdate(), question, content, askParams, type).execute(params);
		} else if (!StringUtil.isEmpty(question.getAskerName())) {
			new VoiceUploadTask(this, handler, question.getAskerName(), question, content, askParams, type).execute(params);
		} else {
			new QuestionPostTask(this, handler, question, content, askParams, type).execute(params);
		}
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		askButton.setOnClickListener(new BoardCourseClickListener(this));
		listView.setRefreshListener(new BoardRefreshListener(this), 11211);
		setLoadErrListener(new BoardResetClickListener(this));
	}

	/**
	 * 加载答疑板子内容
	 */
	@Override
	protected void loadContent() {
		// The observer is registered before the first request so that an insert arriving during
		// that load still triggers postReload.
		registerObserver();
		loadPage();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The background fetch is started first; its results come back through messageHandler,
		// independent of the page request below.
		loadInBackground(messageHandler, examId);
		reloadFirstPage();
		questionList = dataProvider.queryQuestions(UserSession.getExamId());
		// For example, if 5 rows are stored on the first resume, they go to the front of
		// `questions` and hasLoadedCache becomes true; the next resume skips the merge even if the
		// rows have changed.
		if ((questionList != null) && (questionList.size() > 0) && (!hasLoadedCache)) {
			hasLoadedCache = true;
			questions.addAll(0, questionList);
		}
	}

	final void reloadFirstPage() {
		refreshing = true;
		// pageSize is public, so it is reset here so that a first-page reload always uses 30.
		pageSize = 30;
		loadPage();
	}

	protected void setLoadErrListener(View.OnClickListener listener) {
		errorLayout.setRetryClickListener(listener);
	}

	protected void setErrorLayoutVisible(boolean value) {
		errorLayout.setLayoutVisible(value);
	}

	public void showProgress(String msg) {
		// No dialog is shown once the activity is finishing, because a dialog cannot attach to a
		// closing window.
		if (context != null && !isFinishing()) {
			messageDialog = new LoadingDialog(context, R.style.MyDialogStyle, R.layout.custom_progress_dialog);
			messageDialog.show();
			messageDialog.setMessage(msg);
		}
	}
    /** 结束进度条 **/
    public void dismissProgress() {
        if (context != null && messageDialog != null && !isFinishing()) {
            messageDialog.cancel();
            // Clearing the reference makes a second dismissProgress call do nothing.
            messageDialog = null;
        }
    }

	void saveRefreshState(boolean show) {
		// The refresh state is stored per exam id.
		AppSettings.getInstance().setRefreshState(examId, show);
	}

	/** 从后台线程载入 **/
	public void loadInBackground(Handler handler, String examId) {
		// Each call starts a new thread, and its results come back through the given handler.
		FetchListThread thread = new FetchListThread(this, examId, handler);
		thread.start();
	}

	private class QuestionObserver extends ContentObserver {
		public QuestionObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			// needUpdate stays true until loadPage actually queues a request.
			needUpdate = true;
			loading = false;
			postReload();
			super.onChange(selfChange);
		}

	}

	private void registerObserver() {
		// The true argument also delivers changes for URIs below insertUri.
		getContentResolver().registerContentObserver(QuestionDao.insertUri, true, observer);
	}

	private void unregisterObserver() {
		if (observer != null) {
			getContentResolver().unregisterContentObserver(observer);
			// Setting observer to null makes a repeated unregister a no-op.
			observer = null;
		}
	}

	@Override
	protected void onDestroy() {
		unregisterObserver();
		super.onDestroy();
	}

	final void loadPage() {
		// 隐藏异常提示页面
		setErrorLayoutVisible(false);
		// A missing subject id ends the load before any network check, leaving refresh spinners
		// untouched.
		if (subjectId == null) {
			ToastUtil.show(context, "获取数据失败");
			return;
		}
		// 如果不是下拉刷新，那么第一次载入的时候会显示loading dialog，否则不显示
		FaqRequestBuilder builder = new FaqRequestBuilder(FaqBoardActivity.this);
		// 初始化url
		String url = builder.buildQuestionListUrl(UserSession.getExamId(), questions, needUpdate, 
				pageSize, "", refreshing);
		ReplyListRequest request = new ReplyListRequest(url, new BoardListResponseListener(this), new BoardErrorListener(this));
		// 检查是否联网,如果不在线则显示错误信息
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtil.show(context, "更新数据失败,请检查网络");
			if (listView != null) {
				listView.stopRefresh();
				listView.stopLoadMore();
			}
			setErrorLayoutVisible(true);
			return;
		} else {
			if (!refreshing && !loading) {
				showLoadingDialog("正在获取数据");
			}
			// A change reloads from the first page once; a later load more pages on from the list.
			needUpdate = false;
			// Tagging with requestTag groups this request with the others from this screen in the
			// shared queue.
			BaseApplication.getInstance().addToRequestQueue(request, requestTag);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	protected void showLoadingDialog(String title) {
		// The same ProgressDialog instance is retitled and reshown on each load.
		loadingDialog.setTitle(title);
		loadingDialog.show();
	}

	protected void dismissLoadingDialog() {
		if ((loadingDialog != null) && (loadingDialog.isShowing())) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 延迟加载数据
	 */
	public void postReload() {
		Handler handler = new Handler();
		BoardReloadRunnable reloadRunnable = new BoardReloadRunnable(this);
		int delay = 1000;
		handler.postDelayed(reloadRunnable, delay);
	}

	static void callUpdateAdapter(FaqBoardActivity activity, List<FaqQuestion> list) {
		activity.updateAdapter(list);
	}

	private void updateAdapter(List<FaqQuestion> list) {
		// Only the first call uses its argument: later calls just notify, so any new data must
		// already be in the list the adapter was built with.
		if (adapter == null) {
			adapter = new BoardAdapter(list, context, messageHandler);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
			listView.invalidate();
		}
	}

	final boolean isUserAuthorized() {
		// Authorization is looked up for the exam id current at call time.
		return AppSettings.getInstance().isAuthorized(UserSession.getExamId());
	}

	/**
	 * 加载审核警告信息
	 */
	final void loadAuditWarning(String courseId) {
		if (NetworkUtil.isNetworkAvailable(context)) {

			// The URL is the examapi property followed by the FAQ_GET_AUDIT_WARNING property, with
			// query parameters from buildAuditWarningParams.
			String url = StringUtil.buildUrl(ConfigManager.getInstance().getProperties().getProperty("examapi")
					+ ConfigManager.getInstance().getProperties().getProperty("FAQ_GET_AUDIT_WARNING"),
					requestBuilder.buildAuditWarningParams(courseId));
			StringRequest request = new StringRequest(url, new BoardResponseListener(this), new BoardSubmitErrorListener(this));
			// This goes to the application queue tagged with requestTag, like the page requests.
			BaseApplication.getInstance().addToRequestQueue(request, requestTag);
		} else {
			// When offline, no request is built and only a toast is shown.
			ToastUtil.show(context, "请连接网络");
		}
	}
}

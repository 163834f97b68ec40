/*
 * Runs the exam paper-center screen. It binds views and buttons, fetches center lists through a
 * Volley request when the cache is stale or the local table is empty, and shows them in an
 * XListView with one highlighted entry. The constructor needs the activity layout already
 * inflated, because initViews looks up views by ID and loadPapers runs immediately. selectedIndex
 * is shared by the list highlight, the presenter callback and the record screen. Clicks lead to
 * back navigation, the record screen, resuming the last exam, or starting UpdateService, whose
 * progress DownloadReceiver shows once registered.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.db.ClassSequenceStorage;
import com.obdera.chinaacc.pad.app.db.CwareDb;
import com.obdera.chinaacc.pad.app.util.PurchaseHelper;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.sync.SyncService;
import com.obdera.chinaacc.pad.app.ui.ModelApplication;
import com.obdera.chinaacc.pad.course.entity.CourseWare;
import com.obdera.chinaacc.pad.course.ui.MajorActivity;
import com.obdera.chinaacc.pad.exam.adapter.PaperListAdapter;
import com.obdera.chinaacc.pad.exam.dao.ExamDao2;
import com.obdera.chinaacc.pad.exam.entity.Center;
import com.obdera.chinaacc.pad.exam.entity.Paper;
import com.obdera.chinaacc.pad.exam.task.LastExamStore;
import com.obdera.chinaacc.pad.exam.task.UpdateService;
import com.obdera.chinaacc.pad.faq.api.FaqRequestBuilder;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.cache.CacheUpdater;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 试卷列表控制器
 * 
 */
public class CenterController implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ExamDao2 examDao;

	/**
	 * Centers currently shown; null until showPapers first runs.
	 */
	private ArrayList<Center> papers;

	CenterPaperActivity activity;

	private ModelApplication application;

	Handler handler;

	public XListView listView;

	private PaperListAdapter adapter;

	/**
	 * Receives the chosen Center through showCenter, on initial display and on each list click.
	 */
	PaperListPresenter callback;

	/**
	 * 加载中的view
	 */
	View progressView;

	private FaqRequestBuilder faqParamsBuilder;

	/**
	 * cwares may be null or empty; showPapers then loads the special coursewares for the current
	 * subject and user.
	 */
	public CenterController(CenterPaperActivity activity, Handler handler, PaperListPresenter listener,
			List<CourseWare> cwares, View progressView) {
		super();
		this.activity = activity;
		this.handler = handler;
		this.courses = cwares;
		this.progressView = progressView;
		this.application = (ModelApplication) activity.getApplicationContext();
		this.callback = listener;
		this.examDao = new ExamDao2(activity);
		faqParamsBuilder = new FaqRequestBuilder(activity);
		this.initViews();
		loadPapers(UserSession.getCourseId());

	}

	private View noQuestionView;

	public void initViews() {
		noQuestionView = activity.findViewById(R.id.noQuestionLayout);
		// 初始化返回按钮
		titleBackView = (TextView) activity.findViewById(R.id.titleBarBack);
		titleBackView.setOnClickListener(this);
		listView = (XListView) activity.findViewById(R.id.examCenterListView);// 中心列初始化
		listView.setOnItemClickListener(this);
		recordButton = activity.findViewById(R.id.exam_record_button);// 记录按钮初始化
		recordButton.setOnClickListener(this);
		View doingButton = activity.findViewById(R.id.exam_centinuedo_button);// 继续完成试卷按钮初始化
		doingButton.setVisibility(View.GONE);
		doingButton.setOnClickListener(this);
		View renewButton = activity.findViewById(R.id.exam_renew_button);// 试卷更新按钮初始化
		renewButton.setOnClickListener(this);
		progressText = (TextView) activity.findViewById(R.id.exam_progress_textview);// 更新下载进度提示
		listView.setPullRefreshEnable(true);// 下拉刷新可用
		listView.setPullLoadEnable(false);// 上拉刷新不可用
		// The refresh listener is tagged with a key built from EXAM_CENTER_ID and the current
		// course ID.
		listView.setRefreshListener(new CenterRefreshListener(this),
				new String[] { ("EXAM_CENTER_ID" + UserSession.getCourseId()) });
	}

	public ArrayList<Center> getPapers() {
		return papers;
	}

	/**
	 * Rebuilds the adapter on every call, so the highlight is set again afterwards from the kept
	 * selectedIndex.
	 */
	public void showPapers(ArrayList<Center> papers) {
		this.papers = papers;
		// 1选择当前选中的套卷
		if (!papers.isEmpty()) {
			// selectedIndex is kept across reloads. Past the end of the new list it goes back to 0.
			if (selectedIndex >= papers.size()) {
				selectedIndex = 0;
			}
			Center center = papers.get(selectedIndex);
			callback.showCenter(center);
			noQuestionView.setVisibility(View.GONE);
			activity.hideLoading();
		} else {
			activity.showEmpty();
		}

		// 2填充列表
		if (courses == null || courses.size() <= 0) {
			courses = CwareDb.loadSpecialCwares(UserSession.getSubjectId(), UserSession.getUserId());
		}
		adapter = new PaperListAdapter(activity, papers, courses);
		listView.setAdapter(adapter);

		adapter.setSelectedPosition(selectedIndex);// 高亮选中项

	}

	/**
	 * 选择的位置
	 */
	private int selectedIndex = 0;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// List positions are offset by one from papers. With 3 centers, positions 1 to 3 select
		// indices 0 to 2. Position 4 onward reads a CourseWare from the adapter and opens it in
		// ExamWebActivity, but only when online.
		if (index < papers.size() + 1) {
			selectedIndex = index - 1;
			adapter.setSelectedPosition(index - 1);
			Center center = (Center) parent.getAdapter().getItem(index);
			callback.showCenter(center);
		} else {
			if (NetworkUtil.isNetworkAvailable(activity)) {
				CourseWare cware = (CourseWare) parent.getAdapter().getItem(index);
				Intent paperList = new Intent(activity, ExamWebActivity.class);
				paperList.putExtra("cware", cware);
				activity.startActivity(paperList);
			} else {
				ToastUtil.show(activity, "请检查网络");
			}
		}
	}

	/**
	 * 加载所有试卷数据
	 */
	public void loadPapers(String siteCourseId) {

		if (!StringUtil.isNotEmpty(siteCourseId)) {
			return;
		}
		// Posts message what=21 to the handler before deciding whether to fetch.
		handler.sendEmptyMessage(21);

		// Fetches only when online and either the cache entry for interface + course ID + user ID
		// has expired or no centers are stored locally. When online with fresh local data, nothing
		// further is done here.
		if (NetworkUtil.isNetworkAvailable(activity)
				&& (CacheUpdater.isExpired(1, ConfigManager.getInstance().getProperties()
						.getProperty("EXAM_QZ_CENTER_INTERFACE")
						+ siteCourseId
						+ UserSession.getUserId())
						|| new ExamDao2(activity).getCenters(siteCourseId,
								UserSession.getUserId()).isEmpty())) {
			requestPapers(siteCourseId);// 重新加载试卷
		} else if (!NetworkUtil.isNetworkAvailable(activity)) {
			ToastUtil.show(activity, "请连接网络");
		}
	}

	/**
	 * 构建并发送试卷类别列表的Volley请求
	 */
	public void requestPapers(String siteCourseId) {
		if (StringUtil.isEmpty(UserSession.getCourseId())) {
			ToastUtil.show(activity, "课程ID不能为空");
			return;
		}
		// 显示加载中
		if (progressView != null) {
			if (progressView.getVisibility() != View.VISIBLE) {
				progressView.setVisibility(View.VISIBLE);
			}
		}
		// The list shows its refreshing state here. The offline branch stops it at once; online,
		// stopping it is left to the Volley listeners.
		listView.startRefresh();
		// 获取参数
		if (NetworkUtil.isNetworkAvailable(activity)) {
			// 射入参数得到最终请求url
			Map<String, String> keyValues = faqParamsBuilder.buildAskParams(UserSession.getCourseId(), "");
			// The builder's parameter map is extended with courseID before being encoded into the
			// GET URL.
			keyValues.put("courseID", UserSession.getCourseId());
			String url = StringUtil.buildUrl(
					ConfigManager.getInstance().getProperties().getProperty("examapi")
							+ ConfigManager.getInstance().getProperties()
									.getProperty("EXAM_QZ_CENTER_INTERFACE"), keyValues);
			com.android.volley.toolbox.StringRequest req = new com.android.volley.toolbox.StringRequest(
					url, new CenterListListener(this),
					new CenterErrorListener(this));
			application.addToRequestQueue(req);
		} else {
			listView.stopRefresh();
			ToastUtil.show(activity, "请连接网络");
		}

	}

	private void startExam(Paper p, Center center) {
		Intent intent = new Intent(activity, ExamActivity.class);
		intent.putExtra("center", center);
		intent.putExtra("paper", p);
		// cmd 0, the paper and its view ID are passed to ExamActivity together with the center.
		intent.putExtra("cmd", 0);
		intent.putExtra("paperViewId", p.getPaperViewId());
		activity.startActivity(intent);
	}

	private View recordButton;

	private TextView progressText;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Both branches open MajorActivity and finish. Only a logged-in user also has the
		// application index reset to 0. The exit transition is applied on the parent activity.
		case R.id.titleBarBack:
			if (UserSession.isLogin()) {
				application.setIndex(0);
				Intent intent = new Intent(activity, MajorActivity.class);
				activity.startActivity(intent);
				activity.finish();
				activity.getParent().overridePendingTransition(0, R.anim.activity_down_out);
			}
			else {
				Intent intent = new Intent();
				intent.setClass(activity, MajorActivity.class);
				activity.startActivity(intent);
				activity.finish();
				activity.getParent().overridePendingTransition(0, R.anim.activity_down_out);
			}
			break;
		case R.id.exam_record_button:
			// The record screen opens only when updateSiteCourseIds reports true. It receives the
			// current selectedIndex, and a sync is started alongside it when one is needed and the
			// network is up.
			if (examDao.updateSiteCourseIds(UserSession.getCourseId(), UserSession.getUserId())) {
				Intent intent1 = new Intent(activity, RecordActivity.class);
				intent1.putExtra("record", true);
				intent1.putExtra("position", this.selectedIndex);
				activity.startActivity(intent1);
				if (ClassSequenceStorage.needsSync(UserSession.getUserId())
						&& NetworkUtil.isNetworkAvailable(activity)) {
					Intent intent = new Intent(activity, SyncService.class);
					activity.startService(intent);
				}
			} else {
				ToastUtil.show(activity, R.string.exam_no_record);
			}
			break;
		case R.id.exam_centinuedo_button:
			// 从文件中获取用户最后一次做的试卷，如果存在，跳转到做题页面，不存在，提示用户
			String userId = UserSession.getCourseId();
			LastExamStore lastExamStore = new LastExamStore(activity);

			String lastExam = lastExamStore.read("lastExam-" + UserSession.getUserId() + "-"
					+ userId);

			if ("".equals(lastExam)) {
				ToastUtil.show(activity, R.string.exam_not_done_question);
				break;
			}

			// The value is read as centerId-paperId, split on "-". A value without "-" does
			// nothing and gives no message.
			if (lastExam.contains("-")) {
				String[] examArray = lastExam.split("-");
				String centerId = examArray[0];
				String paperId = examArray[1];

				Center wareLastExam = examDao.getCenter(userId, centerId, UserSession.getUserId());
				Paper paperLastExam = examDao.getPaper(centerId, paperId);

				String centerName = wareLastExam.getCenterName();
				String paperName = paperLastExam.getPaperName();
				if (!(centerName == null || paperName == null)) {

					// The exam resumes only if the paper file
					// filesDir/<directory>/<centerId>-<paperViewId> exists.
					File file = new File(activity.getFilesDir().getAbsolutePath() + "/"
							+ wareLastExam.getDirectory() + "/" + wareLastExam.getCenterId() + "-"
							+ paperLastExam.getPaperViewId());
					if (file.exists()) {// 有试卷才跳转到ExamActivity，否则提示
						startExam(paperLastExam, wareLastExam);
					}
					else {
						ToastUtil.show(activity, R.string.exam_select_do_question);
					}
				}
				else {
					ToastUtil.show(activity, R.string.exam_not_done_question);
				}
			}
			break;
		case R.id.exam_renew_button:
			// Users who are not logged in go to the purchase check instead of an update.
			if (!UserSession.isLogin()) {
				PurchaseHelper purchase = new PurchaseHelper(activity);
				purchase.checkPurchase(false);
				break;
			}
			if (NetworkUtil.isNetworkAvailable(activity)) {
				// Starts UpdateService only if it is not already running. Otherwise the message
				// depends on whether it is busy with this course or another one.
				if (!isServiceRunning(UpdateService.class.getName())) {
					startUpdateService();
				}
				else if (UserSession.getCourseId().equals(UpdateService.currentCourseId)) {
					ToastUtil.show(activity, "正在更新，请稍候");
				}
				else {
					ToastUtil.show(activity, R.string.exam_updateing_question);
				}
			}
			else {
				ToastUtil.show(activity, R.string.please_online_login);
			}
			break;
		}
	}

	private boolean isServiceRunning(String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans at most 30 running services and compares each one's class name exactly.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
		for (int i = 0; i < serviceList.size(); i++) {
			if (className.equals(serviceList.get(i).service.getClassName())) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * 启动试卷更新服务
	 */
	private void startUpdateService() {
		Intent updateService = new Intent(activity, UpdateService.class);
		updateService.putExtra("updateExam", true);
		updateService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startService(updateService);
	}

	/**
	 * Uses the action "updatingPaper", which differs from the "updatePaper" action
	 * DownloadReceiver is registered for, so the receiver does not get this broadcast.
	 */
	private void sendUpdatingBroadcast() {
		Intent intent = new Intent();
		intent.putExtra("cmd", 0);
		intent.setAction("updatingPaper");
		activity.sendBroadcast(intent);
	}

	public class DownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts are ignored unless UpdateService is updating the course currently in the
			// session.
			if (!UserSession.getCourseId().equals(UpdateService.currentCourseId)) {
				return;
			}
			// A broadcast without a cmd extra reads as -1 and is handled as the end of an update.
			int cmd = intent.getIntExtra("cmd", -1);

			switch (cmd) {
			case -1:// 结束更新
				sendUpdatingBroadcast();
				Toast.makeText(context, R.string.exam_cancel_update, Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:// 更新完成
				progressText.setText(R.string.exam_finished_update_question);
				Toast.makeText(context, R.string.exam_finished_update_question,
						Toast.LENGTH_SHORT).show();
				break;
			case 2:// 指定下载科目
				progressText.setText("正在更新:" + intent.getStringExtra("courseName"));
				break;
			case 3:// 下载中...
				progressText.setText(R.string.exam_updateing);
				break;
			}
		}

	}

	/**
	 * Creates a new receiver on each call; unregisterDownloadReceiver removes only the most recent
	 * one.
	 */
	public void registerDownloadReceiver() {
		receiver = new DownloadReceiver();
		filter = new IntentFilter();
		filter.addAction("updatePaper");
		activity.registerReceiver(receiver, filter);
	}

	/**
	 * Must follow registerDownloadReceiver, because it unregisters the receiver stored there.
	 */
	public void unregisterDownloadReceiver() {
		activity.unregisterReceiver(receiver);
	}

	private DownloadReceiver receiver;

	private IntentFilter filter;

	private List<CourseWare> courses;

	private TextView titleBackView;

}

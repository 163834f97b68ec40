/*
 * Shows the course purchase screen: majors grouped five per row, plus a hidden header and a footer
 * that holds a topic list for search results. Majors come from the local database first. Only when
 * none are stored and the network is up does it check the cache age and, if expired, request them
 * through a Dispatcher whose results return through onSuccess or onError. A downloaded list is
 * handed to a background save task together with uiHandler, and an error falls back to whatever
 * majors are stored locally.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.model.Chapter;
import com.obdera.chinaacc.pad.app.task.DataSaveTask;
import com.obdera.chinaacc.pad.shopping.adapter.MajorAdapter;
import com.obdera.chinaacc.pad.shopping.adapter.TopicAdapter;
import com.obdera.chinaacc.pad.shopping.api.CourseApi;
import com.obdera.chinaacc.pad.shopping.dao.CourseProgressHelper;
import com.obdera.chinaacc.pad.shopping.dispatch.Dispatcher;
import com.obdera.chinaacc.pad.shopping.request.AllMajorLoader;
import com.obdera.chinaacc.pad.shopping.model.Category;
import com.obdera.chinaacc.pad.shopping.model.CategorySet;
import com.obdera.chinaacc.pad.shopping.model.CourseGroup;
import com.obdera.chinaacc.pad.shopping.model.CourseGroupSet;
import com.obdera.chinaacc.pad.shopping.util.ShoppingListUtils;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.cache.CacheUpdater;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.util.ViewUtil;
import com.obdera.frame.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseTutoringActivty extends BaseActivity implements Dispatcher.Callback {

	

	protected static final String TAG = null;
	List<CourseGroup> topics = new ArrayList<CourseGroup>();
	List<CourseGroup> searchedTopics = new ArrayList<CourseGroup>();
	private List<CategorySet> majorGroups ;
	List<CategorySet> searchedMajorGroups;
	List<Category> majors = new ArrayList<Category>();
	List<Category> searchedMajors = new ArrayList<Category>();
	private TextView backText;
	private TextView actionText;
	private Button searchButton;
	private ListView majorListView;
	MajorAdapter majorAdapter;
	TopicAdapter topicAdapter;
	ListView topicListView;
	EditText searchEdit;
	CourseProgressHelper shoppingDao;
	TextView headerView;
	List<CourseGroupSet> topicGroups;
	View footerView;
	TextView searchTopicName;
	View emptyView;
	Button cancelButton;
	
	/**
	 * These listener objects are built during field initialization, before onCreate runs, and each
	 * receives this activity; they are attached to views only in bindPageListeners.
	 */
	private View.OnClickListener cancelListener = new ClearTextClickListener(this);
	private View.OnClickListener backListener = new ChooseCloseListener(this);
	private View.OnClickListener selectedClickListener = new ChooseSelectedClickListener(this);
	private View.OnClickListener searchListener = new SearchListener(this);
	private MajorAdapter.MajorSelectCallback majorSelectListener = new TutorClickListener(this);
	private TopicAdapter.TopicSelectCallback topicSelectListener = new TopicClickListener(this);
	private Handler uiHandler = new ChooseHandler(this);

	//初始化视图
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_tutoring);
		// Order matters: the DAO must exist before initPageData reads majors, and views must be
		// found before data is shown or listeners are bound.
		initDao();
		initPageViews();
		initPageData();
		bindPageListeners();
	}

	private void initPageData() {
		// Local majors win: with 12 stored majors, for example, the list is shown at once as 3
		// rows of 5, 5 and 2, and no request is made.
		boolean readed = loadLocalMajors();
		if (readed) {
			showMajorList();
		} else if (NetworkUtil.isNetworkAvailable(this)) {
			loadCoursesFromNet();
		} else {
			ToastUtil.show(this, R.string.please_online_login);
		}
		// The topic adapter is attached whichever branch ran, even while majors are still loading
		// or when none were found.
		topicAdapter = new TopicAdapter(topicGroups);
		topicAdapter.setTopicSelectCallback(topicSelectListener);
		topicListView.setAdapter(topicAdapter);
	}

	private void loadCoursesFromNet() {
		DebugMode.info(TAG, "获取所有课程");
		// The major URL is built before the cache check, which receives the configured
		// COURSE_MAJOR_INTERFACE property value.
		CourseApi.buildMajorUrl();
		boolean shouldRequest = CacheUpdater.isExpired(
				1,
				ConfigManager.getInstance().getProperties().getProperty(
						"COURSE_MAJOR_INTERFACE"));
		if (!shouldRequest) {
			// When the cache has not expired, the local list is shown again even if it is empty,
			// because the load result is not checked here.
			loadLocalMajors();
			showMajorList();
		} else {
			loadMajorsFromNet();
		}
	}

	private void loadMajorsFromNet() {
		Dispatcher dispatcher = new Dispatcher( new AllMajorLoader(getApplicationContext()) );
		dispatcher.setCallback(this);
		dispatcher.start2();
	}

	final void showMajorList() {
		// Rebuilds the rows from the current majors field and replaces the list adapter on every
		// call.
		majorGroups = ShoppingListUtils.groupMajors(majors);
		majorAdapter = new MajorAdapter(majorGroups);
		majorAdapter.setMajorSelectCallback(majorSelectListener);
		majorListView.setAdapter(majorAdapter);
	}

	private boolean loadLocalMajors() {
		// Replaces the majors field with the database result; returns true only when at least one
		// major was read.
		majors = shoppingDao.loadMajors();
		boolean loaded = false;
		if (majors != null && majors.size() > 0) {
			loaded = true;
		}
		return loaded;
	}

	private void initDao() {
		shoppingDao = new CourseProgressHelper();
	}

	private void initPageViews() {
		((TextView) findViewById(R.id.titlebarText)).setText("购买课程");
		backText = (TextView) findViewById(R.id.titleBarBack);
		backText.setText("返回");
		ViewUtil.expandTouchArea(backText, 0, 0, 0, 100);
		actionText = (TextView) findViewById(R.id.titlebarAction);
		actionText.setText("已选课程");
		searchEdit = (EditText) findViewById(R.id.seach_edit);
		searchButton = (Button) findViewById(R.id.seach);
		headerView = (TextView) View.inflate(this,
				R.layout.shopping_list_head, null);
		majorListView = (ListView) findViewById(R.id.majorListView);
		footerView = View.inflate(this, R.layout.shopping_list_foot, null);
		// The topic list and the search title live inside the footer view, so they are looked up
		// on footerView rather than on the activity layout.
		topicListView = (ListView) footerView.findViewById(R.id.topicListView);
		searchTopicName = (TextView) footerView.findViewById(R.id.seach_topic_name);
		emptyView = (View) findViewById(R.id.sorry);
		cancelButton = (Button) findViewById(R.id.seach_cancel);
		
		footerView.setVisibility(View.GONE);
		headerView.setVisibility(View.GONE);
		// Header and footer are added while hidden, and only their visibility is toggled
		// afterwards.
		majorListView.addHeaderView(headerView);
		majorListView.addFooterView(footerView);
	}
	/**
	 * 绑定监听器
	 */
	private void bindPageListeners() {
		backText.setOnClickListener(backListener);
		actionText.setOnClickListener(selectedClickListener);
		searchButton.setOnClickListener(searchListener);
		cancelButton.setOnClickListener(cancelListener);
		searchEdit.addTextChangedListener(new ChooseTutoringTextWatcher(this));
	}

	final void closeActivity() {
		this.finish();
	}

	final void resetSearchResult() {
		// Collapses the topic list to zero height and restores the full grouped majors;
		// majorAdapter must already exist, which requires showMajorList to have run.
		ShoppingListUtils.hideView(topicListView);
		footerView.setVisibility(View.GONE);
		headerView.setVisibility(View.GONE);
		majorAdapter.setData(majorGroups);
		majorAdapter.notifyDataSetChanged();
		emptyView.setVisibility(View.INVISIBLE);
		cancelButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Only the first back-key event closes the screen; repeated events from a held key go to
		// the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			closeActivity();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	void hideKeyboard(IBinder windowToken) {
		// A null window token is ignored; HIDE_NOT_ALWAYS leaves a keyboard open if the user
		// explicitly opened it.
		if (windowToken != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * The base class hooks are left empty; this screen does all its setup in onCreate.
	 */
	@Override
	protected void findViews() {
	}

	@Override
	protected void setListeners() {
	}

	@Override
	protected void init() {
	}

	@Override
	protected void release() {
	}

	@Override
	protected void refresh() {
	}

	@Override
	protected void clear() {
	}
	
	@Override
	public void onSuccess(Object obj) {
		if (obj == null) {
			return;
		}
		// The Dispatcher result is cast unchecked to a list of Chapter, so a list of another type
		// would fail only when its elements are read.
		@SuppressWarnings("unchecked")
		List<Chapter> myMajors = (List<Chapter>) obj;
		if (myMajors == null) {
			return ;
		}
		// Saving runs on a new plain thread so the database work stays off the UI thread;
		// uiHandler goes to the task together with the list.
		Runnable task = new DataSaveTask(this, uiHandler, myMajors);
		Thread dataSaveThread = new Thread(task);
		dataSaveThread.start();
	}
	

	@Override
	public void onError(Object resultCode) {
		// On error the screen falls back to stored majors and shows them only if at least one
		// exists; otherwise the list stays as it was.
		boolean loaded = loadLocalMajors();
		if (loaded) {
			showMajorList();
		}
	}
	
}

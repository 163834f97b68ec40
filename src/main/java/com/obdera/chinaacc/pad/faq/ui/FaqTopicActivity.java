/*
 * Lists the FAQ questions of one topic, given by the QNo and siteCourseID extras, in a
 * pull-to-refresh XListView, and opens FaqNewAskActivity to ask a new one. loadTopics builds the
 * list URL from the current list and the contentChanged flag, then queues a NoteListRequest whose
 * response and error listeners are handed this activity. A content observer on
 * QuestionDao.insertUri sets contentChanged and schedules a TopicReloadRunnable one second later.
 * An OK result from the ask screen calls loadTopics again once a list is shown. The isLoadingMore
 * and isPullRefreshing flags decide whether the loading layout appears and what handleLoadTimeout
 * undoes.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.faq.adapter.FaqListAdapter;
import com.obdera.chinaacc.pad.faq.api.FaqApi;
import com.obdera.chinaacc.pad.faq.api.SiteConfig;
import com.obdera.chinaacc.pad.faq.dao.QuestionDao;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;
import com.obdera.chinaacc.pad.faq.request.NoteListRequest;
import com.obdera.chinaacc.pad.faq.view.LoadingView;
import com.obdera.chinaacc.pad.faq.widget.LoadErrLayout;
import com.obdera.chinaacc.pad.faq.widget.LoadingLayout;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FaqTopicActivity extends BaseUiActivity {

	XListView mListView;
	private String siteCourseId;
	List<FaqQuestion> mQuestionList = new ArrayList<FaqQuestion>();
	private String qNo;
	private String qNoName;
	private String qNoPaperName;
	protected LoadErrLayout loadErrLayout;
	private LoadingLayout loadingLayout;
	private ContentChangeObserver contentObserver;
	FaqListAdapter mFaqListAdapter;
	/**
	 * One FaqQuestion is reused. loadTopics overwrites its voice url and site course id for the
	 * list parameters, and startAskActivity fills in the uid, the category and a different voice
	 * url before sending it as an extra.
	 */
	private FaqQuestion question = new FaqQuestion();
	private LinearLayout mAskLayout;
	boolean contentChanged = false;
	boolean isLoadingMore = false;// 是否正在加载下一页
	boolean isPullRefreshing = false;// 是否正在刷新第一页
	private HashMap<String, String> paramMap;
	private LoadingView loadingView;

	// Lets the listener classes of this package reach the private showQuestions
	static void callShowQuestions(FaqTopicActivity activity, List<FaqQuestion> questions) {
		activity.showQuestions(questions);
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.faq_topic_activity);
	}

	@Override
	protected void readIntentExtras() {
		Intent i = getIntent();
		qNo = i.getStringExtra("QNo");
		qNoName = i.getStringExtra("QNoName");
		qNoPaperName = i.getStringExtra("QNoPaperName");
		siteCourseId = i.getStringExtra("siteCourseID");
		// The observer's Handler delivers onChange on the looper of the thread running
		// readIntentExtras. Registration happens at once, and onDestroy undoes it.
		contentObserver = new ContentChangeObserver(new Handler());
		registerObserver();
	}

	@Override
	protected void findViews() {
		mAskLayout = (LinearLayout) findViewById(R.id.faq_iwant_ask);
		mListView = (XListView) findViewById(R.id.faq_from_list);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		loadErrLayout = (LoadErrLayout) findViewById(R.id.LoadErrLayout);
		loadingLayout = (LoadingLayout) findViewById(R.id.LoadingLayout);
		loadingView = (LoadingView) findViewById(R.id.faq_LoadingView);
	}

	@Override
	protected void setListeners() {
		mListView.setRefreshListener(new TopicListViewListener(this),
				new String[] { "1100" + qNo });
		mAskLayout.setOnClickListener(new TopicDownloadClickListener(this));
		setRetryListener(new TopicRefreshClickListener(this));
	}

	final void startAskActivity() {
		Intent i = new Intent(this, FaqNewAskActivity.class);
		i.putExtra("type", 2);
		// paramMap comes from the latest loadTopics call and is still null if none has run yet.
		i.putExtra("maps", paramMap);
		i.putExtra("qNoName", qNoName);
		i.putExtra("QNoPaperName", qNoPaperName);
		question.setTagName(UserSession.getUid());
		question.setVoiceUrl("16");
		question.setSiteCourseId(siteCourseId);
		question.setCategory("0");
		i.putExtra("question", question);
		startActivityForResult(i, 8109);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads only when the result is OK, the request code is the 8109 used by
		// startAskActivity, and an adapter exists, that is after showQuestions has run at least
		// once.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 8109
				&& mFaqListAdapter != null) {
			loadTopics();
		}
	}

	private void loadTopics() {
		// A load-more keeps the list, so getFaqListUrl pages from its last item; any other load
		// starts from an empty list.
		if (mQuestionList != null && !isLoadingMore)
			mQuestionList.clear();
		question.setVoiceUrl(SiteConfig.getDomainCode("200")+"");
		question.setSiteCourseId(siteCourseId);
		// The page size of 20 here matches the one passed to getFaqListUrl below, and the
		// resulting map is kept for startAskActivity's maps extra.
		paramMap = new FaqApi().buildFaqListParams(UserSession.getUid(),UserSession.getSid(), question, 20, qNo,"");
		if (NetworkUtil.isNetworkAvailable(mContext)) {
			// The loading layout is shown only when neither a pull-refresh nor a load-more is
			// running, that is for a plain load.
			if (!isPullRefreshing && !isLoadingMore) {
				showLoading();
			}
			String url = new FaqApi().getFaqListUrl(mQuestionList,
					contentChanged, 20, siteCourseId, qNo);
			NoteListRequest request = new NoteListRequest(url,
					new TopicListResponseListener(this), new TopicListErrorListener(this));
			// Tagging with tag lets onStopLoad cancel this request through cancelPendingRequests.
			BaseApplication.getInstance().addToRequestQueue(request, tag);
		} else {
			// Offline, no request is queued, and the error layout, whose retry click goes to
			// TopicRefreshClickListener, takes the loading layout's place.
			hideLoading();
			showError(true);
		}
	}

	/**
	 * Undoes whichever load was running. A pull-refresh or load-more only stops its XListView
	 * indicator, clears its flag and toasts, while a plain load disables load-more, hides the
	 * loading layout and shows the error layout. Pull-refresh is checked first if both flags are
	 * set.
	 */
	final void handleLoadTimeout() {
		if (isPullRefreshing) {
			mListView.stopRefresh();
			isPullRefreshing = false;
			ToastUtil.show(mContext, "请求超时");
		} else if (isLoadingMore) {
			mListView.stopLoadMore();
			isLoadingMore = false;
			ToastUtil.show(mContext, "请求超时");
		} else {
			mListView.setPullLoadEnable(false);
			hideLoading();
			showError(true);
		}
	}

	/**
	 * A player that exists but is not playing is left as it is.
	 */
	@Override
	protected void onPause() {
		// 应用退到后台，停止播放
		if (mFaqListAdapter != null && mFaqListAdapter.getPlayer() != null
				&& mFaqListAdapter.getPlayer().isPlaying()) {
			mFaqListAdapter.getPlayer().stop();
			mFaqListAdapter.getPlayer().release();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterObserver();
		if (mFaqListAdapter != null && mFaqListAdapter.getPlayer() != null
				&& mFaqListAdapter.getPlayer().isPlaying()) {
			mFaqListAdapter.getPlayer().stop();
			mFaqListAdapter.getPlayer().release();
		}
		super.onDestroy();
	}

	/**
	 * The field is nulled after unregistering, so a repeated call skips the unregister.
	 */
	private void unregisterObserver() {
		if (contentObserver != null) {
			getContentResolver().unregisterContentObserver(contentObserver);
			contentObserver = null;
		}
	}

	/**
	 * The adapter keeps the list it was built with. Later calls only notify it and ignore the
	 * argument, so updates appear only if they are made to that same list.
	 */
	private void showQuestions(List<FaqQuestion> questions) {
		if (mFaqListAdapter == null) {
			mFaqListAdapter = new FaqListAdapter(mContext, questions);
			mListView.setAdapter(mFaqListAdapter);
		} else {
			mFaqListAdapter.notifyDataSetChanged();
			mListView.invalidate();
		}
	}

	@Override
	protected void onRetry() {
		loadTopics();
	}

	@Override
	protected void onStopLoad() {
		BaseApplication.getInstance().cancelPendingRequests(tag);
	}

	private class ContentChangeObserver extends ContentObserver {

		public ContentChangeObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			// The flag is set before scheduling, so a later loadTopics passes true to
			// getFaqListUrl.
			contentChanged = true;
			scheduleRefresh();
			super.onChange(selfChange);
		}
	}

	private void registerObserver() {
		// With notifyForDescendants true, changes to any URI below insertUri also trigger
		// onChange.
		getContentResolver().registerContentObserver(QuestionDao.insertUri,
				true, contentObserver);
	}

	public void scheduleRefresh() {
		// A new Handler on the calling thread's looper runs TopicReloadRunnable after 1000 ms.
		// Each change posts its own runnable, so a burst of changes is not merged into one.
		new Handler().postDelayed(new TopicReloadRunnable(this), 1000L);
	}

	protected void setRetryListener(View.OnClickListener listener) {
		loadErrLayout.setRetryClickListener(listener);
	}

	protected void showError(boolean show) {
		loadErrLayout.setLayoutVisible(show);
	}

	protected void showLoading() {
		loadingLayout.show();
	}

	protected void hideLoading() {
		loadingLayout.hide();
	}
}

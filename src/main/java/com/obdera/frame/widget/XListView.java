/*
 * A ListView with a pull-down refresh header and a footer that loads more. Touch moves change the
 * header's inner height. Releasing at 60 dp or more sets refreshing and calls onRefresh; a shorter
 * release collapses the header. Loading more starts from a footer tap or when scrolling stops at
 * the end of the list. The refreshing and loadingMore flags stay set until the caller calls
 * stopRefresh or stopLoadMore. stopRefresh saves the refresh time in SharedPreferences under the
 * first listener key, and the header shows it from there.
 */
package com.obdera.frame.widget;

import java.util.Date;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.frame.util.DateUtil;

/**
 * 支持下拉刷新和上拉加载更多的ListView，头部显示按key记录的上次刷新时间
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface RefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Finger travel is divided by this value, so a 108 px drag adds 60 px of header.
	 */
	private static final float PULL_RATIO = 1.8f;

	private RefreshListener listener;
	private String refreshKey;
	private LinearLayout headerContent;
	private ProgressBar headerProgress;
	private TextView headerText;
	private TextView headerTime;
	private TextView footerView;
	/**
	 * Full header height, 60 dp. Releasing a pull at or past it starts a refresh.
	 */
	private int headerContentHeight;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;
	private boolean refreshing;
	private boolean loadingMore;
	/**
	 * Raw Y of the previous touch event. -1 means no gesture is being tracked.
	 */
	private float lastY = -1;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = getResources().getDisplayMetrics().density;
		// Example: at density 2 this is 120 px.
		headerContentHeight = (int) (60 * density);

		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.HORIZONTAL);
		headerContent.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context);
		int size = (int) (24 * density);
		headerContent.addView(headerProgress, new LinearLayout.LayoutParams(size, size));
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding((int) (10 * density), 0, 0, 0);
		headerText = new TextView(context);
		headerTime = new TextView(context);
		texts.addView(headerText);
		texts.addView(headerTime);
		headerContent.addView(texts);
		// The list measures its header freely, so the visible height is set on the inner view.
		LinearLayout headerView = new LinearLayout(context);
		// The inner view starts at height 0, so the header is hidden until pulled.
		headerView.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerView, null, false);

		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setText("查看更多");
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A footer tap is the second way to load more, and it goes through the same
				// guards.
				startLoadMore();
			}
		});
		LinearLayout footer = new LinearLayout(context);
		footer.addView(footerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (48 * density)));
		addFooterView(footer, null, false);

		// Starts in idle state: the spinner is hidden and the pull-down text is shown.
		setHeaderState(false);
		setOnScrollListener(this);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		// A header open for a running refresh stays open until stopRefresh.
		if (!enable && !refreshing) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// Hiding the footer keeps it in the list. startLoadMore still checks the flag itself.
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * 设置刷新监听，keys[0]为记录上次刷新时间的键
	 */
	public void setRefreshListener(RefreshListener listener, String[] keys) {
		this.listener = listener;
		// Only the first key is used. With a null or empty array no time is saved or shown.
		this.refreshKey = keys != null && keys.length > 0 ? keys[0] : null;
		showRefreshTime();
	}

	public void setRefreshListener(RefreshListener listener, int key) {
		// The int is stored as its decimal string, so key 5 and key "5" share one saved time.
		setRefreshListener(listener, new String[] { String.valueOf(key) });
	}

	/**
	 * 显示刷新中的头部，不触发onRefresh
	 */
	public void startRefresh() {
		refreshing = true;
		setHeaderState(false);
		// Opens the header to full height without calling onRefresh. While refreshing is set,
		// pulls are ignored and load-more is refused.
		setHeaderHeight(headerContentHeight);
		// Scrolls to the top so the opened header is visible.
		setSelection(0);
	}

	/**
	 * 结束刷新，记录本次刷新时间
	 */
	public void stopRefresh() {
		// The time is written only when a refresh was running, so a second call writes nothing.
		if (refreshing) {
			refreshing = false;
			if (refreshKey != null) {
				// commit writes to disk on the calling thread before returning.
				getPreferences().edit().putString(refreshKey, DateUtil.format(new Date())).commit();
			}
			showRefreshTime();
		}
		// Collapses the header even when no refresh was running, which also clears a partial pull.
		setHeaderState(false);
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loadingMore = false;
		footerView.setText("查看更多");
	}

	private void startLoadMore() {
		// Refused while a load is running, while refreshing, when the flag is off or when no
		// listener is set. loadingMore then stays true until stopLoadMore.
		if (!pullLoadEnable || loadingMore || refreshing || listener == null) {
			return;
		}
		loadingMore = true;
		footerView.setText("正在加载...");
		listener.onLoadMore();
	}

	private SharedPreferences getPreferences() {
		return getContext().getSharedPreferences("xlistview_refresh", Context.MODE_PRIVATE);
	}

	private void showRefreshTime() {
		// A missing key or missing saved value leaves the time line empty.
		String time = refreshKey == null ? null : getPreferences().getString(refreshKey, null);
		headerTime.setText(time == null ? "" : "最后更新：" + time);
	}

	private void setHeaderState(boolean readyToRefresh) {
		if (refreshing) {
			headerProgress.setVisibility(View.VISIBLE);
			headerText.setText("正在刷新...");
		} else {
			headerProgress.setVisibility(View.GONE);
			headerText.setText(readyToRefresh ? "松开刷新" : "下拉刷新");
		}
	}

	private int getHeaderHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		// Negative heights, such as from an upward drag, are clamped to 0.
		params.height = height < 0 ? 0 : height;
		headerContent.setLayoutParams(params);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no tracked down event starts measuring here, so its delta is 0.
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header follows the finger only when the first position is showing, no refresh is
			// running, and the drag goes down or the header is already open. An upward drag on an
			// open header shrinks it.
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// Example: a 90 px move adds (int)(90 / 1.8) = 50 px.
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / PULL_RATIO));
				// The text changes to the release prompt once the height reaches the 60 dp
				// threshold.
				setHeaderState(getHeaderHeight() >= headerContentHeight);
				// Keeps the list pinned to the top while the header grows.
				setSelection(0);
				// the pull takes the gesture: the row under the finger is not tapped when it lets go
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				// The move is consumed here, so ListView does not also scroll by it.
				return true;
			}
			break;
		default:
			// Up, cancel and any other action code end the gesture and settle the header.
			lastY = -1;
			if (!refreshing && getHeaderHeight() > 0) {
				// A release at or past full height snaps the header to exactly 60 dp and calls
				// onRefresh. A shorter release, or any release while pull refresh is off,
				// collapses it.
				if (pullRefreshEnable && getHeaderHeight() >= headerContentHeight) {
					refreshing = true;
					setHeaderState(false);
					setHeaderHeight(headerContentHeight);
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		// Events not taken by a pull still reach ListView for scrolling and row clicks.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The last position is the footer. getCount includes the header and footer, so the last
		// check asks for at least one real row.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}

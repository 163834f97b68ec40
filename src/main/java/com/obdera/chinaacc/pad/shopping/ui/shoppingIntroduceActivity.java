/*
 * Shows a tutor's course introduction as a set of tabbed web pages. onCreate reads the tutor ID
 * from the intent, binds the title bar and containers, and queues a GET request for the
 * introduction on the app's shared Volley queue. The response, error, tab-click and web-client
 * callbacks are helper objects holding this activity. buildTabs turns tabTitles into one label and
 * one WebView per entry, showing the first and hiding the rest, and currentWebView tracks the
 * visible tab so Back can walk its page history.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.shopping.api.CourseApi;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.ViewUtil;

import java.util.List;

public class shoppingIntroduceActivity extends BaseActivity {

    /**
     * Holds -1 when the launching intent had no tutorId extra, and that value is still placed in
     * the request URL.
     */
    private int tutorId;
    private LinearLayout titleLayout;
    private FrameLayout contentLayout;
    private TextView titleBackView;
    /**
     * The WebView of the selected tab; it stays null until buildTabs runs, which the Back handler
     * checks for.
     */
    WebView currentWebView;
    /**
     * Each entry is passed to loadUrl for the WebView at the same index.
     */
    List<String> tabTitles;
    /**
     * Parallel arrays indexed by tab position; each label and page is tagged with its index, which
     * links the two.
     */
    WebView[] tabWebViews;
    TextView[] tabTextViews;
    /**
     * These callbacks are created when the fields initialize, before onCreate, and each is given
     * this activity.
     */
    Response.Listener<String> successListener = new CoursesResponseListener(this);
    Response.ErrorListener errorListener = new CoursesErrorListener(this);
    View.OnClickListener tabClickListener = new TabClickListener(this);
    WebChromeClient chromeClient = new IntroduceChromeClient(this);
    ProgressBar progressBar;
    WebViewClient webClient = new IntroduceWebViewClient(this);
    private View.OnClickListener backClickListener = new IntroduceCloseListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_introduce);
        initFields();
        // The order matters: setContentView must come before initPageViews looks up views, and
        // readTutorId must come before loadIntroduction puts tutorId into the URL.
        readTutorId();
        initPageViews();
        loadIntroduction();
        bindPageListeners();
    }

    /**
     * Left empty; the fields are set in their declarations.
     */
    private void initFields() {

    }

    private void readTutorId() {
        Intent intent = getIntent();
        tutorId = intent.getIntExtra("tutorId", -1);
    }

    private void initPageViews() {
        findViewById(R.id.titlebarAction).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.titlebarText)).setText("课程介绍");
        titleBackView = (TextView) findViewById(R.id.titleBarBack);
        titleBackView.setText("");
        // The back label has no text, so its touch area is expanded to keep it easy to tap.
        ViewUtil.expandTouchArea(titleBackView, 0, 0, 0, 100);
        titleLayout = (LinearLayout) findViewById(R.id.web_title);
        contentLayout = (FrameLayout) findViewById(R.id.web_content);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    private void loadIntroduction() {
        requestIntroduction();
    }

    private void requestIntroduction() {
        DebugMode.info("SHOP", "获取课程介绍");
        // The int ID is turned into a string for the URL builder, e.g. 42 becomes "42".
        String url = CourseApi.buildRecruitPlanUrl(tutorId + "");
        DebugMode.debug("SHOP", "huoqu kecheng jieshao,url:" + url);
        Request request = new StringRequest(Request.Method.GET, url, successListener, errorListener);
        DebugMode.debug("SHOP", "timeoutMs:" + request.getTimeoutMs());
        // The request runs asynchronously, and its result arrives through successListener or
        // errorListener.
        BaseApplication.getInstance().getRequestQueue().add(request);
    }

    final void buildTabs() {
        // Nothing is built while tabTitles is null, leaving the title and content areas empty.
        if (tabTitles != null) {
            int count = tabTitles.size();
            tabTextViews = new TextView[count];
            tabWebViews = new WebView[count];
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Ten-pixel side margins space the tab labels apart.
            layoutParams.setMargins(10, 0, 10, 0);
            for (int i = 0; i < count; ++i) {
                tabTextViews[i] = new TextView(this);
                tabTextViews[i].setTextSize(20);
                tabTextViews[i].setGravity(Gravity.CENTER_VERTICAL);
                tabTextViews[i].setTextColor(getResources().getColor(
                        R.color.gray));
                tabTextViews[i].setBackgroundResource(R.drawable.buy_tab_bg);
                tabTextViews[i].setOnClickListener(tabClickListener);
                tabWebViews[i] = new WebView(this);
                titleLayout.addView(tabTextViews[i], layoutParams);
                // Each page is inserted at index 0 of the frame, below the earlier ones, so
                // visibility rather than stacking order decides which page shows.
                contentLayout.addView(tabWebViews[i], 0, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                tabTextViews[i].setTag(i);
                tabWebViews[i].setTag(i);
                tabWebViews[i].setWebChromeClient(chromeClient);
                tabWebViews[i].setWebViewClient(webClient);
                // Every tab starts loading immediately, including the hidden ones.
                tabWebViews[i].loadUrl(tabTitles.get(i));
                // Only the first tab starts visible, highlighted in blue and set as
                // currentWebView; the others load while invisible.
                if (i != 0) {
                    tabWebViews[i].setVisibility(View.INVISIBLE);
                } else {
                    currentWebView = tabWebViews[i];
                    tabTextViews[i].setTextColor(getResources().getColor(
                            R.color.blue));
                }
            }
        }
    }

    private void bindPageListeners() {
        // The back label gets its listener last, after initPageViews has looked it up.
        titleBackView.setOnClickListener(backClickListener);
    }

    /**
     * Back navigates within the current tab while it has history. Otherwise the default handling
     * applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && currentWebView != null && currentWebView.canGoBack()) {
            // 如果当前的WEBVIEW可以后退
            currentWebView.goBack();
            // Consuming the event keeps the activity open while the tab still has history to go
            // back through.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * BaseActivity's init hooks below do nothing here; all setup runs from onCreate instead.
     */
    @Override
    protected void initTitle() {
    }

    @Override
    protected void initAdapters() {
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initLoaders() {
    }

    @Override
    protected void initReceivers() {
    }

    @Override
    protected void initObservers() {
    }

}

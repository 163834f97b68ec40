/*
 * Shows the papers of one exam center in a pull-to-refresh list inside CenterPaperActivity.
 * showCenter sets the current center and then either draws papers from an in-memory map keyed by
 * center id or goes through loadPapers to decide whether to download them. fetchPapers queues one
 * signed Volley request for papers and one for paper parts, and their parsers report to the shared
 * Handler. cachePapers stores non-empty lists and draws them only for the center still shown.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.exam.adapter.PaperAdapter;
import com.obdera.chinaacc.pad.exam.dao.ExamDao2;
import com.obdera.chinaacc.pad.exam.entity.Center;
import com.obdera.chinaacc.pad.exam.entity.Paper;
import com.obdera.chinaacc.pad.exam.task.PaperParser;
import com.obdera.chinaacc.pad.exam.task.PaperPartParser;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.cache.CacheUpdater;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.util.UrlUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 试卷列表
 */
public class PaperListPresenter {

    /** 试卷列表 */
    XListView paperListView;

    /** 标题栏 */
    private TextView titleView;

    /** 试卷缓存 */
    private HashMap<String, ArrayList<Paper>> paperCache;
    /** 试卷数据库 */
    private ExamDao2 paperDb;
    /** 当前的单位章节 */
    Center currentCenter;
    /** 试卷Handler */
    Handler handler;
    /** 依赖的Activity */
    CenterPaperActivity activity;
    /** 试卷适配器 */
    private PaperAdapter paperAdapter;

    /**
     * 构造函数
     *
     * @param activity
     */
    public PaperListPresenter(CenterPaperActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        paperDb = new ExamDao2(activity);
        paperCache = new HashMap<String, ArrayList<Paper>>();
        // Views are bound in the constructor, so the activity's layout must already contain the
        // list and the title view when the presenter is built.
        this.initViews();
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        paperListView = (XListView) activity.findViewById(R.id.examPaperListView);
        titleView = (TextView) activity.findViewById(R.id.centerTitleTextView);
        paperListView.setPullRefreshEnable(true);
        paperListView.setPullLoadEnable(false);

    }




    /**
     * 缓存试卷
     *
     * @param centerId
     * @param papers
     */
    public void cachePapers(String centerId, ArrayList<Paper> papers) {
        if (centerId == null) {
            return;
        }
        // Null or empty lists are not cached, so the next showCenter for that center loads again
        // instead of hitting a blank entry.
        if (papers != null && !papers.isEmpty()) {
            paperCache.put(centerId, papers);
        }
        // Results for a center the user has left are cached but not shown. A null or empty list
        // for the current center still replaces the adapter.
        if (centerId.equals(currentCenter.getCenterId())) {
            showPapers(papers);
        }
    }

    /**
     * 显示试卷
     *
     * @param papers
     */
    private void showPapers(ArrayList<Paper> papers) {
        activity.hideLoading();
        paperAdapter = new PaperAdapter(activity, papers, currentCenter);
        paperListView.setAdapter(paperAdapter);
    }

    /**
     * 显示ExamCenter
     *
     * @param center
     */
    public void showCenter(Center center) {
        currentCenter = center;
        ArrayList<Paper> papers = paperCache.get(currentCenter.getCenterId());
        // A cached list is shown at once, with no expiry or network check; only a missing or empty
        // entry goes through loadPapers.
        if (papers == null || papers.isEmpty()) {
            loadPapers(currentCenter.getCenterId());
        } else {
            showPapers(papers);
        }


        titleView.setText(center.getCenterName());

        // The listener is rebound with a key built from the current center id on each center
        // change.
        paperListView
                .setRefreshListener(new PullRefreshListener(this), new String[] { "EXAM_PAPER_ID"
                        + currentCenter.getCenterId() });

    }


    /**
     * 加载试卷
     */
    private void loadPapers(String centerId) {
        // Papers are downloaded when the cache timestamp for this interface plus center id has
        // expired, or when the local database holds none for this center and user.
        boolean expired = CacheUpdater.isExpired(1, ConfigManager.getInstance().getProperties()
                .getProperty("EXAM_QZ_PAPER_INTERFACE") + centerId);
        if (expired || !paperDb.hasPapers(centerId, UserSession.getUid())) {
            if (NetworkUtil.isNetworkAvailable(activity)) {
                // Message 22 carrying the center id goes to the handler in every branch; when
                // online it is sent before the download is queued.
                handler.sendMessage(handler.obtainMessage(
                        22, centerId));
                this.fetchPapers(centerId);
            } else {
            	// When offline, local data is left as it is, and the loading indicator is hidden
            	// after the toast.
            	ToastUtil.show(activity, "请连接网络");
                handler.sendMessage(handler.obtainMessage(22,
                        centerId));
                activity.hideLoading();
            }
        } else {
            handler.sendMessage(handler.obtainMessage(22, centerId));
        }
    }

    /**
     * 获取试卷
     */
    @SuppressLint("SimpleDateFormat")
    public void fetchPapers(String centerId) {
        // startRefresh runs even without a network, because this method does no network check of
        // its own.
        paperListView.startRefresh();
        Map<String, String> map = new HashMap<String, String>();
        // The same yyyy-MM-dd day string goes into both the hash and the time parameter, so the
        // signature changes once per day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentTime = sdf.format(new Date());
        String PERSONAL_KEY4 = ConfigManager.getInstance().getProperties()
                .getProperty("PERSONAL_KEY4");
        String PERSONAL_KEY3 = ConfigManager.getInstance().getProperties()
                .getProperty("PERSONAL_KEY3");
        // The key hash depends on the application domain field. For one of two values it hashes
        // center id, platform code 7, date and PERSONAL_KEY3; for any other value it hashes center
        // id, date and PERSONAL_KEY4.
        map.put("pkey", (BaseApplication.domain == "@chinaacc.com" || BaseApplication.domain == "@zikao365.com") ? HashUtil
                .hash(centerId
                        + "7" + currentTime + PERSONAL_KEY3) : HashUtil
                .hash(centerId + currentTime + PERSONAL_KEY4));
        map.put("time", currentTime);
        map.put("centerID", centerId);
        map.put("platformSource", "7");
        map.put("random",
                String.valueOf(new Random().nextLong()));
        String url = ConfigManager.getInstance().getProperties().getProperty("examapi")
                + ConfigManager.getInstance().getProperties()
                .getProperty("EXAM_QZ_PAPER_INTERFACE");
        String urlWithGet = UrlUtil.buildUrl(url, map);
        // PaperParser receives the center id, handler and activity. Failures go to
        // PaperErrorListener, which shows a toast and sends -2.
        BaseApplication.getInstance().getRequestQueue().add(
                new PaperParser(centerId, handler, activity, urlWithGet, new PaperErrorListener(PaperListPresenter.this)));

        // The part request is queued straight after, without waiting for the paper request to
        // finish.
        fetchPaperParts(centerId);
    }

    @SuppressLint("SimpleDateFormat")
    private void fetchPaperParts(String centerId) {
        // Unlike fetchPapers, this request is skipped entirely when offline.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("centerID", centerId);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String currentTime = sdf.format(new Date());
            String PERSONAL_KEY4 = ConfigManager.getInstance().getProperties()
                    .getProperty("PERSONAL_KEY4");
            String PERSONAL_KEY3 = ConfigManager.getInstance().getProperties()
                    .getProperty("PERSONAL_KEY3");
            // The part signature differs from the paper one: the first branch leaves out the
            // platform code, and the other hashes only the date and PERSONAL_KEY4.
            map.put("pkey", (BaseApplication.domain == "@chinaacc.com" || BaseApplication.domain == "@zikao365.com") ? HashUtil
                    .hash(centerId + currentTime + PERSONAL_KEY3) : HashUtil
                    .hash(currentTime + PERSONAL_KEY4));
            map.put("time", currentTime);
            map.put("platformSource", "7");
            map.put("random",
                    String.valueOf(new Random().nextLong()));
            String url = ConfigManager.getInstance().getProperties().getProperty("examapi")
                    + ConfigManager.getInstance().getProperties()
                    .getProperty("EXAM_QZ_PAPERPART_INTERFACE");
            String urlWithGet = UrlUtil.buildUrl(url, map);

            BaseApplication.getInstance().getRequestQueue().add(
                    new PaperPartParser(handler, activity, urlWithGet, new PaperPartErrorListener(PaperListPresenter.this)));
        }
    }


    /**
     * 刷新列表
     */
    public void refreshAdapter() {
        if (paperAdapter != null) {
            paperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 清空试卷缓存
     */
    public void clearCache() {
        // A new map replaces the old one, so the list already on screen stays until the next
        // showCenter or cachePapers call.
        paperCache = new HashMap<String, ArrayList<Paper>>();
    }


}

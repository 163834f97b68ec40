/*
 * Shows one courseware's lessons with their download state, and lets the user select, start,
 * pause, delete, resume or play them. The lesson list is read from the local database through
 * VideoDao. A network request refreshes it when the table is empty or the cache entry has expired.
 * Statistics and button labels are recomputed from that same list. Downloads run through a
 * DownloadManager whose callback writes progress, size and completion into the download table, and
 * extracts or encrypts each finished file. UI updates arrive separately as local broadcasts, which
 * DownloadReceiver matches to a list item; it ignores them while the loading view is shown.
 */
package com.obdera.chinaacc.pad.download.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.config.AppPaths;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.util.PurchaseHelper;
import com.obdera.chinaacc.pad.app.ui.SplashActivity;
import com.obdera.chinaacc.pad.course.entity.VideoItem;
import com.obdera.chinaacc.pad.course.request.VideoListRequest;
import com.obdera.chinaacc.pad.course.videodb.DownloadDao;
import com.obdera.chinaacc.pad.course.videodb.VideoDao;
import com.obdera.chinaacc.pad.course.download.PaperDownloader;
import com.obdera.chinaacc.pad.download.adapter.DownloadAdapter;
import com.obdera.chinaacc.pad.player.PlayController;
import com.obdera.classroom.cwarepackage.activation.ActivationChecker;
import com.obdera.classroom.cwarepackage.download.DownloadPathUtil;
import com.obdera.classroom.cwarepackage.download.DownloadSettings;
import com.obdera.classroom.cwarepackage.download.DownloadUrlBuilder;
import com.obdera.download.down.DownloadCallback;
import com.obdera.download.down.DownloadIndex;
import com.obdera.download.down.DownloadManager;
import com.obdera.download.down.DownloadManagerHolder;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.crypto.FileCipher;
import com.obdera.frame.db.DBHelper;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.cache.CacheUpdater;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.AppUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.KeyUtil;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.util.StorageUtil;
import com.obdera.frame.util.ViewUtil;
import com.obdera.frame.widget.DialogUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.tracking.StudyTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Implements the click, list-item and check-change listeners itself, so one onClick and one
 * onCheckedChanged switch on view ids for every button and filter box wired in initListeners.
 */
public class DownLoadListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    private ImageView backButton;
    private TextView classTitleText;
    private TextView downloadTypeText;
    private TextView totalCountText;
    private TextView hasStudyCountText;
    private TextView downloadedCountText;
    private TextView undownloadCountText;
    private TextView downloadSizeText;
    private TextView hadDownloadCountText;
    private CheckBox downloadedCheck;
    private CheckBox hadSeeCheck;
    private CheckBox allCheck;
    private Button startButton;
    private Button pauseButton;
    private Button deleteButton;
    private View loadingView;
    private ListView videoListView;

    private DownloadAdapter adapter;
    /**
     * Replaced in onResume and again on every broadcast by the holder's shared instance, so the
     * adapter and statistics use whatever DownloadManagerHolder returns rather than the manager
     * built in initData.
     */
    DownloadManager downloader;
    private String classTitle;
    String cwId;
    String cwareId;
    private String cwareUrl;
    /**
     * Raw list that mixes VideoItem rows with String entries; every loop here skips the Strings,
     * and item-click positions index into it directly.
     */
    ArrayList videoList;
    private String subjectId;
    private boolean fromPlayer;
    /**
     * The value 1 means downloading is open for this subject and user; it is re-read from
     * DownloadDao before each start rather than trusted from an earlier read.
     */
    int purchaseState;

    /**
     * Set by showLoading and cleared by hideLoading; DownloadReceiver drops every broadcast while
     * it is true.
     */
    private boolean loading = false;
    /**
     * When false, progress broadcasts stop updating item sizes and percentages; no other case
     * checks it.
     */
    boolean refreshProgress = true;
    /**
     * Re-entry guards: a second delete or batch start is ignored while the matching flag is true;
     * it is set just before the worker thread starts.
     */
    boolean deleting = false;
    boolean batchDownloading = false;

    private DownloadReceiver downloadReceiver;
    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter;
    private PurchaseHelper accountHelper;

    /**
     * Number of checked video items; the filter boxes and clearSelection reset and recount it, and
     * the batch buttons do nothing while it is 0.
     */
    int selectedCount;
    /**
     * Shown in the purchase dialog; a value above 0 chooses that dialog over the plain seven-day
     * toast when downloading is not open.
     */
    int daysLeft = 0;
    Handler handler;

    @Override
    protected void initContentView() {
        setContentView(R.layout.download_list_detail);
    }

    @Override
    protected void initData() {
        classTitle = getIntent().getStringExtra("classTitle");
        cwareId = getIntent().getStringExtra("cwareID");
        cwareUrl = getIntent().getStringExtra("cwareurl");
        cwId = getIntent().getStringExtra("cwid");
        subjectId = UserSession.getSubjectId();
        purchaseState = 0;
        accountHelper = new PurchaseHelper(this);
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // 下载器
        int asyncTasks = DownloadSettings.isFastDownload() ? 4 : 2;
        Class<SplashActivity> activityClass = SplashActivity.class;
        DownloadCallback callback = new DownloadListener();
        downloader = new DownloadManager(context, asyncTasks, activityClass,
                callback);
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.download_title_back_button);
        // 课程标题栏
        classTitleText = (TextView) findViewById(R.id.class_title_name_text);
        downloadTypeText = (TextView) findViewById(R.id.download_type_text);
        // 课程统计信息
        totalCountText =  (TextView) findViewById(R.id.total_class_num);
        hasStudyCountText = (TextView) findViewById(R.id.total_has_study_class_num);
        downloadedCountText = (TextView) findViewById(R.id.total_class_isdownload_num);
        undownloadCountText = (TextView) findViewById(R.id.total_class_undownload_num);
        downloadSizeText = (TextView) findViewById(R.id.total_class_download_use);
        hadDownloadCountText = (TextView) findViewById(R.id.total_class_haddownload_num);
        // 筛选
        downloadedCheck = (CheckBox) findViewById(R.id.check_downloaded);
        hadSeeCheck = (CheckBox) findViewById(R.id.check_hadsee);
        allCheck = (CheckBox) findViewById(R.id.check_all);
        // 下载按钮
        startButton = (Button) findViewById(R.id.download_start_button);
        pauseButton = (Button) findViewById(R.id.download_pause_button);
        deleteButton = (Button) findViewById(R.id.download_delete_button);
        // 加载界面和列表
        loadingView = findViewById(R.id.loading_dialog);
        videoListView = (ListView) findViewById(R.id.download_vedio_listview);
        videoListView.setOnScrollListener(scrollListener);
        ViewUtil.expandTouchArea(backButton, 80, 80, 80, 80);
        classTitleText.setText(classTitle);

        int type = DownloadSettings.getDownloadType();
        if(type == 0){
        	downloadTypeText.setText("默认视频");
        }else{
        	downloadTypeText.setText("默认音频");
        }
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        downloadTypeText.setOnClickListener(this);
        downloadedCheck.setOnCheckedChangeListener(this);
        hadSeeCheck.setOnCheckedChangeListener(this);
        allCheck.setOnCheckedChangeListener(this);
        startButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        videoListView.setOnItemClickListener(this);
    }

    @Override
    protected void initHandler() {
        handler = new DownloadListHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate returns; it fetches the download address only for logged-in
        // users whose download is not yet open.
        requestDownloadUrl();
    }

    @Override
    protected void onResume() {
        // Takes the shared manager before loadPageData, so the adapter built there and the
        // statistics bind to it.
        downloader = DownloadManagerHolder.getInstance();
        loadPageData();
        // Paired with the unregister in onPause; both run on every resume and pause, so the
        // receiver is never registered twice.
        registerReceiver();
        super.onResume();
    }

    // 注册刷新界面通知广播
    private void registerReceiver() {
        // The receiver and filter are created once and reused for every later registration.
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadReceiver();
            intentFilter = new IntentFilter();
            intentFilter.addAction("com.obdera.frame.downloadUpdate");
        }
        localBroadcastManager.registerReceiver(downloadReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        localBroadcastManager.unregisterReceiver(downloadReceiver);
        super.onPause();
    }

    // 加载新的播放列表和统计信息
    private void loadPageData() {
        // With cached rows the list is shown at once, and the network is asked only if it is up
        // and the cache entry has expired; with no rows the network is the only source.
        if (loadVideoList()) {
            // 视频表中存在数据，显示之，并更新
            showVideoList();
            // 请求视频列表
            boolean checkTime = CacheUpdater.isExpired(1, ConfigManager.getInstance().getProperties()
                    .getProperty("COURSE_MYVIDEO_INTERFACE")
                    + UserSession.getUserId() + cwId);
            if (NetworkUtil.isNetworkAvailable(this) && checkTime) {
                requestCourseList();
            }
        } else {
            // 视频表中没有数据，首先请求之
            if (NetworkUtil.isNetworkAvailable(this)) {
                requestCourseList();
            } else {
                ToastUtil.show(context, R.string.global_no_internet);
                // The loading view is hidden only on this offline branch; on the request branches
                // the loading state set by loadVideoList or requestCourseList stays until
                // something else ends it.
                hideLoading();
            }
        }
    }

    // 加载视频列表
    final boolean loadVideoList() {
        boolean loaded = false;
        // Shows loading before the query; the caller must end it, since this method never hides
        // it.
        showLoading();
        videoList = VideoDao.getVideoListWithDownloads(cwareId, KeyUtil.getKey(context), UserSession
                .getUserId(), UserSession.getSubjectId());
        // A null or empty result leaves the statistics untouched and returns false, which sends
        // loadPageData to the network.
        if (videoList != null && videoList.size() > 0) {
            updateStatistics();
            loaded = true;
        }
        return loaded;
    }

    // 刷新下载统计信息
    private void updateStatistics() {
        int totalCount = 0;// 总课时数
        int hasStudyCount = 0;// 已经学习
        int downloadedCount = 0;// 已经下载
        int undownloadCount = 0;// 未下载
        int totalSize = 0;// 总大小
        // When logged out, only videos whose free flag is "1" count as studied, downloaded or
        // toward the size, and getFreeFlag() must then be non-null. Example: logged out with A
        // free and downloaded, B paid and downloaded, and C free and not downloaded gives 1
        // downloaded, 2 undownloaded and 3 in total.
        for (Object obj : videoList) {
            if (obj instanceof String) {
                continue;
            }
            VideoItem video = (VideoItem) obj;
            if (video.isStudied()) {
                if ((UserSession.isLogin() || video.getFreeFlag().equals("1"))) {
                    hasStudyCount++;// 已经学习
                }
            }
            if (video.getDownloadState() == 1) { // 已经下载
                if (UserSession.isLogin() || video.getFreeFlag().equals("1")) {
                    downloadedCount++;
                } else {
                    undownloadCount++;// 未下载
                }
            } else {
                undownloadCount++;// 未下载
            }
            if (UserSession.isLogin() || video.getFreeFlag().equals("1")) {
                totalSize += video.getSize();
            }
            totalCount++;
        }
        totalCountText.setText(totalCount + "");
        hasStudyCountText.setText(hasStudyCount + "");
        // This label shows the manager's active download list size, while hadDownloadCountText
        // below shows the finished count computed in the loop.
        if (downloader != null) {
            downloadedCountText.setText(downloader.getDownloadList().size()
                    + "");
        }
        undownloadCountText.setText(undownloadCount + "");
        // 计算出文件大小
        double double1 = totalSize / (1024 * 1024.0);
        double double2 = (double) Math.round(double1 * 10) / 10;
        downloadSizeText.setText(double2 + "M");
        hadDownloadCountText.setText(downloadedCount + "");
    }

    private void requestCourseList() {
        showLoading();
        // The response and error listeners receive this activity and handle the result outside
        // this method.
        VideoListRequest request = new VideoListRequest(cwId, new VideoListResponseListener(this),
                new VideoListErrorListener(this));
        BaseApplication.getInstance().addToRequestQueue(request, tag);
    }

    // 显示已加载的列表
    final void showVideoList() {
        if (videoList != null && videoList.size() > 0) {
            // A new adapter is built over the current list and downloader every time, and the
            // state listener must be set before the list view shows it.
            adapter = new DownloadAdapter(this, videoList, downloader);
            adapter.setStateListener(adapterListener);
            videoListView.setAdapter(adapter);
        } else {
            ToastUtil.show(context, "抱歉，获取数据失败，请重试");
            // An empty result clears the list and warns the user, but loading is still hidden
            // below.
            videoListView.setAdapter(null);
        }
        hideLoading();
    }

    // 用当前的下载器刷新列表，没有适配器时创建之
    private void refreshAdapter() {
        // Keeps an existing adapter and only swaps in the current downloader; it builds one only
        // when none exists yet, so broadcasts can arrive before showVideoList has run.
        if (videoList != null) {
            if (adapter != null) {
                adapter.setDownloader(downloader);
            } else {
                adapter = new DownloadAdapter(this, videoList, downloader);
                adapter.setStateListener(adapterListener);
                videoListView.setAdapter(adapter);
            }
        }
    }

    private void showLoading() {
        loading = true;
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loading = false;
        loadingView.setVisibility(View.GONE);
    }

    // 加载下载地址
    private void requestDownloadUrl() {

        // Stores the read state in the field, which later checks overwrite again.
        purchaseState = DownloadDao.getDownloadOpen(subjectId, UserSession
                .getUserId());
        // Skips the request for logged-out users and when downloading is already open.
        if (!UserSession.isLogin() || purchaseState == 1) {
            return;
        }
        // 请求下载地址
        String baseUrl = properties.getProperty("courseapi")
                + properties.getProperty("COURSE_DOWNLOAD_URL");

        String userId = UserSession.getUserId();
        String time = DateUtil.format(new Date());
        String version = AppUtil.getVersionName(context);
        // The check key hashes the user id, the platform value "7", the timestamp, the version,
        // cwId and the app's private key in that order; the same time, version and platform values
        // are also sent as parameters.
        String pkey = HashUtil.hash(userId + "7" + time + version + cwId
                + AppSettings.getInstance().getPrivateKey());
        Map<String, String> params = new HashMap<String, String>();
        params.put("time", time);
        params.put("userID", userId);
        params.put("cwID", cwId);
        params.put("pkey", pkey);
        params.put("version", version);
        params.put("platformSource", "7");
        // A random long is added to the parameters alongside the others.
        params.put("random", String.valueOf(new Random().nextLong()));

        String url = StringUtil.buildUrl(baseUrl, params);
        Response.Listener listener = new ConfigResponseListener(this);
        Response.ErrorListener errorListener = new ConfigErrorListener(this);
        // The parameters travel in the URL built above, even though the request method is POST.
        StringRequest request = new StringRequest(Request.Method.POST, url, listener, errorListener);
        DebugMode.log(tag, "downloaded_url = " + url);
        BaseApplication.getInstance().addToRequestQueue(request, tag);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
        case R.id.download_title_back_button:
            finish();
            overridePendingTransition(R.anim.major_anim,
                    R.anim.activity_left_out);
            break;
        case R.id.download_type_text:
            // Toggles the stored type: when it is 1 it becomes 0 and shows "默认视频", otherwise it
            // becomes 1 and shows "默认音频", the same mapping initViews uses.
            int type = 1;
        	if (DownloadSettings.getDownloadType() == 1) {
                type = 0;
                downloadTypeText.setText("默认视频");
                ToastUtil.show(context, "接下来将会下载视频");
            } else {
                downloadTypeText.setText("默认音频");
                ToastUtil.show(context, "接下来将会下载音频");
            }
            DownloadSettings.setDownloadType(type);
        	break;
        case R.id.download_start_button:
            startBatchDownload();
            break;
        case R.id.download_pause_button:
            pauseBatchDownload();
            break;
        case R.id.download_delete_button:
            deleteBatchDownload();
            break;
        }
    }

    // 批量下载按钮点击处理
    public void startBatchDownload() {
        // 批量下载线程
        if (batchDownloading) {
            return;
        }
        if (videoList == null) {
            return;
        }

        if (selectedCount == 0) {
            return;
        }
        if (!UserSession.isLogin()) {
            accountHelper.checkPurchase(false);
            return;
        }
        purchaseState = DownloadDao.getDownloadOpen(subjectId, UserSession
                .getUserId());
        if (purchaseState != 1) {
            if (daysLeft > 0) {
                showPurchaseDialog();
            } else {
                ToastUtil.show(context, "购买课程7天后才能下载");
            }
            return;
        }
        final String cwarePath = DownloadPathUtil.getDownloadPath(context);
        // An empty download directory makes the whole batch a no-op, before the busy flag is set.
        if (!StringUtil.isNotEmpty(cwarePath)) {
            return;
        }

        // The flag goes up before the thread starts; a non-cancelable dialog blocks the UI while
        // DownloadStartThread works with the path and dialog.
        batchDownloading = true;
        ProgressDialog pDialog = DialogUtil.createProgressDialog(context,
                "批量下载处理中...");
        pDialog.setCancelable(false);
        pDialog.show();
        Thread batchDownloaderThread = new DownloadStartThread(this,
                cwarePath, pDialog);
        batchDownloaderThread.start();
    }

    @SuppressLint("ShowToast")
    private void showPurchaseDialog() {
        // Builds a fresh dialog on every call, with the day count from daysLeft and two buttons
        // whose listeners receive this activity.
        AlertDialog dialog = null;
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this)
                    .create();
            dialog.setTitle("抱歉");
            dialog.setMessage("您的下载文件正在准备中，还有"
                    + daysLeft + "日即可下载");
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "申请提前开通",
                    new OpenDownloadConfirmListener(this));
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "耐心等待",
                    new CancelDialogListener(this));
        }

        dialog.show();
    }

    // 批量暂停下载
    private void pauseBatchDownload() {
        // Pause has no re-entry flag, unlike start and delete; it needs only a list and a non-zero
        // selection.
        if (videoList == null) {
            return;
        }
        if (selectedCount == 0) {
            return;
        }
        ProgressDialog pDialog = DialogUtil.createProgressDialog(context,
                "批量暂停处理中...");
        pDialog.setCancelable(false);
        pDialog.show();
        Thread batchDownloaderThread = new DownloadCheckThread(this, pDialog);
        batchDownloaderThread.start();
    }

    // 批量删除下载
    private void deleteBatchDownload() {
        // Checks the deleting flag before the selection and the list, and sets it only once all
        // three pass.
        if (deleting) {
            return;
        }
        if (selectedCount == 0) {
            return;
        }
        if (videoList == null) {
            return;
        }
        deleting = true;
        ProgressDialog pDialog = DialogUtil.createProgressDialog(context,
                "批量删除处理中...");
        pDialog.setCancelable(false);
        pDialog.show();
        Thread batchDownloaderThread = new ResetDownloadThread(this, pDialog);
        batchDownloaderThread.start();
    }

    // 开始下载
    final void startDownload(VideoItem video, String cwarePath,
        int type) {

        // The media type is stored on the item before the URL is built, so it stays set even when
        // the empty-URL branch returns.
        video.setMediaType(type);
        String url = DownloadUrlBuilder.buildUrl(video, type, UserSession.getSessionKey());
        if (StringUtil.isEmpty(url)) {
            ToastUtil.show(context, "您要下载的文件正在制作中，暂不提供下载！");
            return;
        }

        // 设置下载完成后的文件名
        if (url.contains(".zip")) {
            video.setFileName(video.getName() + ".zip");
        } else {
            video.setFileName(video.getName());
        }

        // 新的下载地址
        video.setDownloadUrl(url);

        // 设置下载路径
        if (StringUtil.isEmpty(video.getDownloadPath())) {
            String path = cwarePath + File.separator + video.getCwareId()
                    + File.separator + StringUtil.normalize(video.getVideoId());
            // The row is keyed by this activity's cwareId, while the path uses the item's own
            // courseware id.
            DownloadDao
                    .addDownload(cwareId, video.getVideoId(), type, UserSession
                            .getUserId(), path);
            video.setDownloadPath(path);
        }
        // Study records for this video are cleared before downloading; any failure there is
        // swallowed so the download still starts.
        try {
            StudyTracker.deleteRecords(UserSession.getUserId(), cwareId, video
                    .getVideoId());
        } catch (Exception e) {
            // ignore
        }
        downloader.download(video);
    }

    // 继续下载
    final void resumeDownload(VideoItem video, String cwarePath) {
        // Uses the media type saved by the earlier start rather than the current type setting.
        String newDownloadUrl = DownloadUrlBuilder.buildUrl(video, video.getMediaType(), UserSession
                .getSessionKey());
        if (StringUtil.isEmpty(newDownloadUrl)) {
            ToastUtil.show(context, "您要下载的文件正在制作中，暂不提供下载！");
            DebugMode.log(tag, "启动继续下载时downloadUrl=" + newDownloadUrl);
            return;
        }

        // 设置下载完成后的文件名
        if (newDownloadUrl.contains(".zip")) {
            video.setFileName(video.getName() + ".zip");
        } else {
            video.setFileName(video.getName());
        }
        
        // 判断下载目录空间是否足够
        int spaceSizeInMB = 300;
        // The existing download path must be non-null and contain "/"; the parent directory is
        // checked for 300 MB free. Example: "/ext/dl/c1/v1" checks "/ext/dl/c1", and when space is
        // short the item moves to the default path, which is also saved to the database.
        int lastIndexOf = video.getDownloadPath().lastIndexOf("/");
        if (!FileUtil.hasEnoughSpace(video.getDownloadPath().substring(0, lastIndexOf), spaceSizeInMB)) { // 如果不够使用默认下载路径
            String path = cwarePath + File.separator + video.getCwareId()
                    + File.separator + StringUtil.normalize(video.getVideoId());
            DownloadDao.updateDownloadPath(cwareId, video
                    .getVideoId(), UserSession.getUserId(), path);
            video.setDownloadPath(path);
        }
        video.setDownloadUrl(newDownloadUrl);
        downloader.download(video);
    }

    // 清除所有选项
    final void clearSelection() {
        if (videoList != null) {
            for (Object obj : videoList) {
                if (obj instanceof String) {
                    continue;
                }
                VideoItem video = (VideoItem) obj;
                video.setChecked(false);
            }
        }
        selectedCount = 0;
        refreshButtons();
        // Unchecking a filter box that was checked fires onCheckedChanged, whose unchecked branch
        // clears the items and the count again.
        allCheck.setChecked(false);
        hadSeeCheck.setChecked(false);
        downloadedCheck.setChecked(false);
    }

    // 刷新所有按钮显示状态
    public void refreshButtons() {
        // Does nothing before an adapter exists, so neither the labels nor the statistics change
        // until the list is shown.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (selectedCount > 0) {
                startButton.setText("开始 ( " + selectedCount + " )");
                pauseButton.setText("暂停 ( " + selectedCount + " )");
                deleteButton.setText("删除 ( " + selectedCount + " )");
            } else {
                startButton.setText("开始");
                pauseButton.setText("暂停");
                deleteButton.setText("删除");
            }
            updateStatistics();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // String rows are not lessons, so clicking them does nothing.
        Object obj = parent.getItemAtPosition(position);
        if (obj instanceof String) {
            return;
        }
        VideoItem video = (VideoItem) obj;
        // 判断是否登录
        if (!UserSession.isLogin()) {
            accountHelper.checkPurchase(false);
            return;
        }
        // 判断是否已开通下载
        purchaseState = DownloadDao.getDownloadOpen(subjectId, UserSession
                .getUserId());
        if (purchaseState != 1) {
            if (daysLeft > 0) {
                showPurchaseDialog();
            } else {
                ToastUtil.show(context, "购买课程7天后才能下载");
            }
            return;
        }

        // The index is stored on the item and compared with the manager's list, which decides
        // whether the click is a stop or a start.
        DownloadIndex downloadIndex = new DownloadIndex(video.getCwareId(),
                video.getVideoId());
        int type = DownloadPathUtil.getItemType(video);
        video.setDownloadIndex(downloadIndex);
        // Order of cases: an active download is stopped, state 0 starts it, state 1 plays it, and
        // state 4 resumes it from its saved path; any other state does nothing but refresh the
        // statistics.
        if (downloader.getDownloadList().contains(downloadIndex)) {
            // 当前正在下载
            downloader.stopDownload(video);
            adapter.notifyDataSetChanged(); // 更新视图
        } else if (video.getDownloadState() == 0) {
            final String cwarePath = DownloadPathUtil.getDownloadPath(context);
            if (StringUtil.isNotEmpty(cwarePath)) {
                startDownload(video, cwarePath, type);
                adapter.notifyDataSetChanged();
            }
        } else if (video.getDownloadState() == 1) {
            // 当前为下载完成
            playVideo(position);
        } else if (video.getDownloadState() == 4) {
            // 当前为下载取消
            final String cwarePath = DownloadPathUtil.getDownloadPath(context);
            if (StringUtil.isNotEmpty(cwarePath)) {
                resumeDownload(video, cwarePath);
                adapter.notifyDataSetChanged();
            }
        }
        updateStatistics();
    }

    // 播放视频
    private void playVideo(int postion) {
        // Opened from the player, the click plays nothing, so no second player is stacked.
        // Otherwise the list position indexes videoList, and the whole list is passed in the
        // bundle.
        fromPlayer = getIntent().getBooleanExtra("fromPlayer", false);
        if (!fromPlayer) {
            Intent intent = new Intent(this, PlayController.class);
            Bundle bundle = new Bundle();
            bundle.putInt("index", postion);
            bundle.putString("cwID", cwId);
            bundle.putString("cwareID", cwareId);
            bundle.putString("cwareUrl", cwareUrl);
            bundle.putSerializable("videos", videoList);
            bundle.putString("subjectID", UserSession.getSubjectId());
            bundle.putInt("length", ((VideoItem) videoList
                    .get(postion)).getLength());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    // 根据下载索引取得Video对象
    private VideoItem findVideo(DownloadIndex downloadIndex) {
        VideoItem video = null;
        // 查找下载任务所属的video对象
        int len = videoList.size();
        int foundIndex = -1;
        // Linear scan that compares DownloadIndex objects built from each item's courseware and
        // video id; it returns the first match, or null if none matches.
        for (int i = 0; i < len; i++) {
            Object object = videoList.get(i);
            if (object != null && object instanceof VideoItem) {
                VideoItem vedio = (VideoItem) object;
                DownloadIndex index = new DownloadIndex(vedio.getCwareId(),
                        vedio.getVideoId());
                if (index.equals(downloadIndex)) {
                    foundIndex = i;
                    break;
                }
            }
        }
        if (foundIndex != -1) {
            Object object = videoList.get(foundIndex);
            if (object != null && object instanceof VideoItem) {
                video = (VideoItem) object;
            }
        }
        return video;
    }

    // 取消所有没有完成的下载
    private void cancelUnfinishedDownloads() {
        if (videoList != null) {
            for (Object object : videoList) {
                if (object instanceof VideoItem && object != null) {
                    VideoItem video = (VideoItem) object;
                    // Only states above 1 become 4; states 0 and 1 keep their value.
                    if (video.getDownloadState() > 1) {
                        video.setDownloadState(4);
                    }
                }
            }
            refreshAdapter();
        }
    }

    // 多选按钮状态变化
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
        case R.id.check_hadsee:
            // The three boxes exclude one another. Unchecking the other two first fires their
            // unchecked branches, which clear every item, and only then does this branch count and
            // check its own matches. videoList must be non-null here.
            if (isChecked) {
                allCheck.setChecked(false);
                downloadedCheck.setChecked(false);
                selectedCount = 0;
                for (Object obj : videoList) {
                    if (obj instanceof String) {
                        continue;
                    }
                    VideoItem video = (VideoItem) obj;
                    if (video.isStudied()
                            && (UserSession.isLogin() || video.getFreeFlag().equals("1"))) { // 已经学习
                        video.setChecked(true);
                        ++selectedCount;
                    } else {
                        video.setChecked(false);
                    }
                }
            } else {
                selectedCount = 0;
                for (Object obj : videoList) {
                    if (obj instanceof String) {
                        continue;
                    }
                    VideoItem video = (VideoItem) obj;
                    video.setChecked(false);
                }
            }
            refreshButtons();
            break;
        case R.id.check_downloaded:
            if (isChecked) {
                allCheck.setChecked(false);
                hadSeeCheck.setChecked(false);
                selectedCount = 0;
                for (Object obj : videoList) {
                    if (obj instanceof String) {
                        continue;
                    }
                    VideoItem video = (VideoItem) obj;
                    if (video.getDownloadState() == 1
                            && (UserSession.isLogin() || video.getFreeFlag().equals("1"))) { // 已经下载
                        ++selectedCount;
                        video.setChecked(true);
                    } else {
                        video.setChecked(false);
                    }
                }
            } else {
                selectedCount = 0;
                for (Object obj : videoList) {
                    if (obj instanceof String) {
                        continue;
                    }
                    VideoItem video = (VideoItem) obj;
                    video.setChecked(false);
                }
            }
            refreshButtons();
            break;
        case R.id.check_all:
            if (isChecked) {
                hadSeeCheck.setChecked(false);
                downloadedCheck.setChecked(false);
                selectedCount = 0;
                for (Object obj : videoList) {
                    if (obj instanceof String) {
                        continue;
                    }
                    VideoItem video = (VideoItem) obj;
                    // Select-all checks every video item whatever the login or free-flag state.
                    video.setChecked(true);
                    ++selectedCount;
                }
            } else {
                selectedCount = 0;
                for (Object obj : videoList) {
                    if (obj instanceof String) {
                        continue;
                    }
                    VideoItem video = (VideoItem) obj;
                    video.setChecked(false);
                }
            }
            refreshButtons();
            break;
        }
    }

    @Override
    protected void release() {
        // Cancels every queued network request that carries this activity's tag.
        BaseApplication.getInstance().cancelPendingRequests(tag);
    }

    // 下载事件监听器
    private class DownloadListener implements DownloadCallback {

        @Override
        public void onProgress(DownloadIndex downloadIndex, int expectedOffset) {

            int downloadSize = expectedOffset;
            String cwareID = downloadIndex.getCwareId();
            String id = downloadIndex.getId();
            Object[] params = { downloadSize, cwareID, id };
            DBHelper database = DBHelper.getInstance();
            // Keeps the stored downloadsize equal to the latest offset reported by the manager,
            // keyed by courseware id and row id.
            database.execSQL("update download set downloadsize = ? where cwareID = ? and _id = ?",
                    params);

        }

        @Override
        public void onSizeUpdate(DownloadIndex downloadIndex, int fileSize) {

            int size = fileSize;
            String cwareID = downloadIndex.getCwareId();
            String id = downloadIndex.getId();
            Object[] params = { size, cwareID, id };
            DBHelper database = DBHelper.getInstance();
            // Saves the total size reported by the manager for this download row.
            database.execSQL("update download set size = ? where cwareID = ? and _id = ?",
                    params);
        }

        @Override
        public void onComplete(DownloadIndex downloadIndex) {

            String cwareID = downloadIndex.getCwareId();
            String id = downloadIndex.getId();
            Object[] params = { cwareID, id };
            DBHelper database = DBHelper.getInstance();
            // Marks the row as finished and copies size into downloadsize, so a reload reads the
            // row as fully downloaded.
            database.execSQL("update download set downloadsize = size,isdownload = 1 where cwareID = ? and _id = ?",
                    params);
        }

        @Override
        public boolean onFileDownloaded(File file, DownloadIndex downloadIndex) {

            // The return value is true when processing failed. An archive counts as extracted only
            // when extractArchive returns 1. In the other branch a failed encryption or any
            // exception also reports failure, and the plain file is kept.
            boolean hasErrors = false;
            if (file.getName().contains(".zip")) {
                DebugMode.log(tag, "下载完成，下载的是zip需要解压");
                String zipPath = file.getAbsolutePath();
                // The courseware id passed to extraction is looked up from the download table by
                // the index's courseware id, and the device key is passed with it.
                String cwareId = DownloadDao.getCwareId(downloadIndex
                        .getCwareId());
                int result = ActivationChecker.extractArchive(
                        getApplicationContext(),
                        zipPath,
                        cwareId,
                        KeyUtil.getKey(getApplicationContext()));
                if (result != 1) { // 解压过程发生异常
                    hasErrors = true;
                }
            } else {
                DebugMode.log(tag, "下载完成，下载的不是zip需要处理");
                // Looks up the courseware URL for this download and builds a PaperDownloader with
                // it and the file's directory before encryption.
                String cwareUrl = DownloadDao.getCwareUrl(downloadIndex
                        .getCwareId());
                new PaperDownloader(getApplicationContext(), cwareUrl,
                        downloadIndex, file.getParentFile().getPath());

                // 文件加密
                File videoFile = new File(file.getParent(), "videofile.dat");
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    if (!FileCipher.encrypt(fis, videoFile,
                            KeyUtil.getKey(getApplicationContext()))) {
                        throw new IOException("加密失败");
                    }
                    fis.close();

                    FileUtil.delete(file.getAbsolutePath());

                    File mp4 = new File(file.getParent(), file.getName());
                    mp4.renameTo(new File(file.getParent(), "videofile.mp4"));

                } catch (Exception e) {
                    // On failure the stream is closed quietly, and the error is logged and
                    // reported through the return value.
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception ignored) {
                            // ignore
                        }
                    }

                    DebugMode.log(tag, "加密解密失败");
                    e.printStackTrace();
                    hasErrors = true;
                }
            }

            return hasErrors;
        }

        @Override
        public boolean canDownload() {

            // Downloads may run only off mobile networks and only while the download setting
            // allows them.
            return !NetworkUtil.isMobileNetwork(getApplicationContext())
                    && DownloadSettings.isDownloadAllowed();
        }
    }

    /**
     * Field initializers run when the activity is constructed, before any lifecycle method, so the
     * adapter listener and the scroll listener are already set when initViews and showVideoList
     * use them.
     */
    private DownloadAdapter.DownloadStateListener adapterListener = new DownloadProgressListener(this);

    // 接受下载状态更新的广播
    public class DownloadReceiver extends BroadcastReceiver {

        /**
         * One Toast is kept and reused, so repeated low-space errors replace the text instead of
         * queueing more toasts.
         */
        private Toast toast;

        @Override
        public void onReceive(Context context, Intent intent) {

            if (loading) { // 如果正在加载，忽略收到的广播
                return;
            }
            int cmd = intent.getIntExtra("cmd", -1);
            DownloadIndex downloadIndex = (DownloadIndex) intent
                    .getSerializableExtra("downloadIndex");
            // Refreshes the activity's downloader from the holder on every broadcast, before the
            // item lookup.
            downloader = DownloadManagerHolder.getInstance();
            VideoItem item = null;
            // Every command except 0 needs an index and a matching item in the list; otherwise the
            // broadcast is dropped, so the cases below can use item without a null check.
            if (cmd != 0) {
                if (downloadIndex == null) {
                    return;
                }
                if (videoList == null || videoList.isEmpty()) {
                    return;
                }
                item = findVideo(downloadIndex);
                if (item == null) {
                    return;
                }
            }

            switch (cmd) {
            case 0:
                // Command 0 sets every unfinished item to state 4, and warns first when the
                // network is down.
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    ToastUtil.show(context, "网络异常，取消全部下载");
                }
                cancelUnfinishedDownloads();
                break;
            case 5:
                if (refreshProgress) {
                    // Missing extras default to 0, which would reset the shown progress for this
                    // item.
                    int downloadSize = intent.getIntExtra("downloadSize", 0);
                    int size = intent.getIntExtra("size", 0);
                    int percent = intent.getIntExtra("percent", 0);
                    item.setDownloadSize(downloadSize);
                    item.setSize(size);
                    item.setPercent(percent);
                    refreshAdapter();
                }
                break;
            case 8:
                // Marks the item finished (state 1) with downloadSize equal to its size, then
                // reloads its path from the database, keyed by this activity's cwareId.
                item.setDownloadSize(item.getSize());
                item.setDownloadState(1);
                String downloadPath = DownloadDao.getDownloadPath(
                        cwareId, item.getVideoId());
                item.setDownloadPath(downloadPath);
                refreshAdapter();
                updateStatistics();
                break;
            case -1:
                // The errorType extra must be present, since it is unboxed as an Integer. Timeout
                // (12) sets state 3; every other error sets state 4, which item clicks treat as
                // resumable.
                Object object = intent.getSerializableExtra("errorType");
                int errorType = (Integer) object;
                switch (errorType) {
                case 11:
                    ToastUtil.show(context, "下载完成处理异常，请尝试在【下载设置】中开启备用下载通道");
                    item.setDownloadState(4);
                    break;
                case 12:
                    ToastUtil.show(context, "下载超时");
                    item.setDownloadState(3);
                    break;
                case 13:
                    ToastUtil.show(context, "下载失败");
                    item.setDownloadState(4);
                    break;
                case 14:
                    ToastUtil.show(context, "下载地址或存储路径为空");
                    item.setDownloadState(4);
                    break;
                case 15:
                    // The low-space toast is shown only when an SD card is present, but the state
                    // becomes 4 either way.
                    if (StorageUtil.hasSdCard()) {
                        if (toast == null) {
                            toast = Toast.makeText(context, "默认下载路径所在SD卡空间不足", Toast.LENGTH_SHORT);
                        } else {
                            toast.setText("默认下载路径所在SD卡空间不足");
                        }
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    item.setDownloadState(4);
                    break;
                default:
                    item.setDownloadState(4);
                    break;
                }
                refreshAdapter();
                break;
            }
        }
    }

    // listview的滚动监听器
    private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);
}

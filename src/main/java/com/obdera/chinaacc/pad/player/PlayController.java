/*
 * Runs a course-lecture player screen. It reads the course and lecture list from the launching
 * intent, wraps them in a PlaybackHost, picks one of two player implementations, and loads two
 * paper views and a lazily built note panel for the current lecture. Playback starts from
 * onSurfaceCreated through loadCurrentVideo, and lecture changes go through switchVideo. Seeks
 * from the seek bar, touch drags and notes all end in syncPaperPosition, which keeps the paper
 * section in step and records study actions. Download broadcasts update the current VideoItem,
 * while PlayDownloadCallback writes progress to the download table and encrypts or unpacks
 * finished files.
 */
package com.obdera.chinaacc.pad.player;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.obdera.baseplayer.BasePlayerActivity;
import com.obdera.baseplayer.listener.PlayerListener;
import com.obdera.chinaacc.lplayer.utils.CPUUtils;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.app.db.CwareDb;
import com.obdera.chinaacc.pad.app.db.StudyActionDao;
import com.obdera.chinaacc.pad.app.util.LoginPromptHelper;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.sync.SyncService;
import com.obdera.chinaacc.pad.app.ui.SplashActivity;
import com.obdera.chinaacc.pad.course.entity.VideoItem;
import com.obdera.chinaacc.pad.course.download.PaperDownloader;
import com.obdera.chinaacc.pad.course.videodb.DownloadDao;
import com.obdera.chinaacc.pad.course.videodb.FavoriteDao;
import com.obdera.chinaacc.pad.course.videodb.VideoDao;
import com.obdera.chinaacc.pad.exam.ui.CenterPaperActivity;
import com.obdera.chinaacc.pad.faq.ui.FaqNewAskActivity;
import com.obdera.chinaacc.pad.player.adapter.VideoListAdapter;
import com.obdera.chinaacc.pad.player.popup.ExitConfirmPopup;
import com.obdera.chinaacc.pad.player.popup.SpeedPopup;
import com.obdera.chinaacc.pad.player.record.PlayRecorder;
import com.obdera.chinaacc.pad.player.state.PlaybackHost;
import com.obdera.chinaacc.pad.player.utils.ControlAnimator;
import com.obdera.chinaacc.pad.shopping.ui.ElectiveCenterActivity;
import com.obdera.classroom.cdelplayer.CdelPlayerBase;
import com.obdera.classroom.cdelplayer.paper.BasePaperListener;
import com.obdera.classroom.cdelplayer.paper.PaperForClass;
import com.obdera.classroom.cdelplayer.paper.PaperUrlBuilder;
import com.obdera.classroom.cwarepackage.download.DownloadSettings;
import com.obdera.classroom.cwarepackage.download.DownloadUrlBuilder;
import com.obdera.classroom.cwarepackage.activation.ActivationChecker;
import com.obdera.download.down.DownloadCallback;
import com.obdera.download.down.DownloadIndex;
import com.obdera.download.down.DownloadManagerHolder;
import com.obdera.download.down.DownloadManager;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.crypto.FileCipher;
import com.obdera.frame.db.DBHelper;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.AppUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.KeyUtil;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.util.TimeUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.tracking.StudyTracker;
import com.obdera.tracking.constant.TrackAction;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

/**
 * 播放器Activity
 *
 */
public class PlayController extends BasePlayerActivity {
    /**
     * logTag serves both as the log tag and as the Volley request tag in requestDownloadUrl.
     * cwareId, cwareUrl and subjectId come from readIntentExtras, and initData falls back to the
     * session subject when subjectId is empty.
     */
    String logTag = "PlayController", subjectId, cwareId, cwareUrl;
    /**
     * 播放器
     */
    CdelPlayerBase player;
    /**
     * 视频播放列表适配器
     */
    VideoListAdapter videoListAdapter;
    /**
     * 播放状态类
     */
    PlaybackHost playState;
    /**
     * 播放器控制键渐隐渐现
     */
    ControlAnimator controlAnimator;
    /**
     * Raw list taken from the "videos" extra. initData hands it to PlaybackHost together with
     * videoIndex, so it must be set before init runs.
     */
    protected ArrayList videoList;
    private ImageView closeNoteImage;
    Button paperButton, noteButton;
    /**
     * Two paper views built for the same lecture. paperView sits in paperContainer and
     * backupPaperView in paperLayout. loadPaperUrls gives both the same URLs, but only paperView
     * is used for section sync, the note timeline and study records.
     */
    PaperForClass paperView, backupPaperView;
    private Button textLargerButton, textSmallerButton;
    /**
     * Null whenever the note panel is closed. showNotePanel builds it, and hideNotePanel,
     * resetPlayState and the previous/next handlers reset it so the next opening uses the new
     * lecture.
     */
    NoteManager notePanel;
    /**
     * Last position in milliseconds returned by the activity started with request code 0; see
     * onActivityResult.
     */
    int videoPosition;
    private PlayerListener playerStateListener;
    private LocalBroadcastManager localBroadcastManager;
    private DownloadReceiver downloadReceiver;
    /**
     * Receives seeks requested from the note panel and is attached to each newly built NoteManager
     * in showNotePanel.
     */
    NoteManager.NoteSeekListener noteListener = new NoteDialogPositionListener(this);
    /**
     * Keyed by user, course ware and subject at construction; savePlayPosition stores one position
     * per lecture id through it.
     */
    PlayRecorder playRecorder;
    private Button noteControlButton;
    ImageView helpImage;
    private RelativeLayout titleLayout;
    private LinearLayout controlLayout, toolsLayout;
    private TextView listButton, downloadButton, faqButton, examButton;
    ListView videoListView;
    ImageView favoritesImage;
    Button toolLeftButton;
    /**
     * purchaseDialog holds either the purchase dialog or the login dialog, since showLoginDialog
     * stores its dialog here too. Either dismiss method therefore closes whichever one is open.
     */
    private Dialog purchaseDialog, speedDialog;
    private ExitConfirmPopup exitPopup;
    private Button paperControlButton;
    private TextView titleText;
    private Button paperVideoButton;
    private RelativeLayout toolsRelative;
    LinearLayout paperLayout, audioModelLayout;
    View noteAndPaperLayout;
    View noteLayout;
    private String courseId, courseName, courseNameExtra;
    /**
     * remainingDays starts at 0 and is shown in showDownloadWaitDialog. downloadState is read in
     * requestDownloadUrl, and a value of 1 skips the download-address request.
     */
    int remainingDays = 0, downloadState;
    /**
     * Built in initData with a concurrency limit. DownloadReceiver replaces it with the shared
     * DownloadManagerHolder instance on the first broadcast.
     */
    DownloadManager downloadManager;
    /**
     * Every listener here is built with this activity, so each click handler can reach the
     * package-visible fields and final methods above.
     */
    private View.OnClickListener listClickListener = new ListClickListener(this), examClickListener = new ExamClickListener(this), textLargerListener = new FontIncreaseListener(this), textSmallerListener =
            new FontDecreaseListener(this), faqClickListener = new PlayButtonClickListener(this), downloadClickListener =
            new DownloadButtonClickListener(this), paperClickListener = new PaperTabClickListener(this), noteClickListener =
            new NoteTabClickListener(this), paperControlListener = new ExamTabClickListener(this), noteControlListener =
            new NoteButtonClickListener(this), toolLeftListener = new ToolLeftClickListener(this), showToolListener =
            new ShowToolClickListener(this), hideToolListener = new HideToolClickListener(this), favoriteListener =
            new FavoriteClickListener(this), closeNoteListener = new CloseNoteClickListener(this), exitPopupListener =
            new ExitPopupClickListener(this), paperVideoListener = new PaperVideoClickListener(this), speedPopupListener =
            new SpeedPopupClickListener(this);
    private AdapterView.OnItemClickListener videoItemListener = new CatalogItemClickListener(this);
    private DialogInterface.OnClickListener purchaseDialogListener = new PurchaseDialogListener(this), loginDialogListener =
            new LoginDialogListener(this), speedDialogListener = new SpeedDialogListener(this);
    private Button hideToolButton;
    private LinearLayout textSizeTool;
    ProgressBar loadingBar;
    private SpeedPopup speedPopup;
    private View volumeBrightnessView;
    private ImageView operationBgImage;
    private FrameLayout volumeBrightnessFrame;
    private TextView fastSeekText, infoText, valueText;
    /**
     * Gesture ranges in percent. Index 0 holds the value when the gesture started and index 1 the
     * latest value. Index 0 equal to -1 means no gesture has been recorded yet, and resetSeek
     * restores it.
     */
    private int[] volumeRange = { -1, -1 };
    private int[] brightnessRange = { -1, -1 };
    private double[] touchRatioRange = { -1, -1 };
    /**
     * Position in seconds at the last paper sync. It is passed to recordStudyAction as the start
     * of the span being recorded.
     */
    private int lastStudyPosition = 0;
    /**
     * When true, onKeyDown swallows the back key without pausing or exiting.
     */
    private boolean isKeyLocked = false;
    protected boolean isActivityShown = true;///界面是否在前台显示,false 表示不在前台
    /**
     * seekStartPosition is -1 while no drag seek is in progress. seekTarget is the drag target in
     * milliseconds, applied in onTouchGestureEnd only when it is positive.
     */
    private int seekStartPosition = -1, seekTarget;
    private boolean isFastSeeking = false;
    /**
     * Starting lecture index; the default is replaced by the "index" extra in readIntentExtras.
     */
    protected int videoIndex = 1;
    protected String videoUrl = "";
    private View.OnTouchListener touchListener = new PlayerTouchListener(this); // 滑动快进, 声音控制, 画面亮度监听
    private BasePaperListener paperListener = new PaperBaseListener(this);

    /**
     * 请求课程下载地址
     */
    private void requestDownloadUrl() {
        // Only a paid user whose stored download state for this subject is not 1 sends the
        // request. Everyone else skips the network call entirely.
        downloadState = DownloadDao.getDownloadOpen(subjectId, UserSession.getUserId());
        if (UserSession.isPaidUser() && downloadState != 1) {
            Properties properties = ConfigManager.getInstance().getProperties();
            String userId = UserSession.getUserId();
            String time = DateUtil.format(new Date());
            String version = AppUtil.getVersionName(context);
            // The pkey hash covers userId, the platform code "7", the timestamp, the app version,
            // courseId and the personal key, in that order. The same "7" is sent as platformSource
            // so both sides hash identical input.
            String pkey = HashUtil.hash(userId + "7" + time + version + courseId
                    + AppSettings.getInstance().getPersonalKey());
            Map<String, String> map = new HashMap<String, String>();
            map.put("time", time);
            map.put("userID", userId);
            map.put("cwID", courseId);
            map.put("pkey", pkey);
            map.put("version", version);
            map.put("platformSource", "7");
            // A random long is added to every request; it is not part of the pkey hash.
            map.put("random", String.valueOf(new Random().nextLong()));
            String url = StringUtil.buildUrl(properties.getProperty("courseapi")
                    + properties.getProperty("COURSE_DOWNLOAD_URL"), map);
            // The POST result goes to PlayInfoResponseListener and errors go to
            // EmptyErrorListener. Queuing under logTag groups the request with others from this
            // screen.
            StringRequest request = new StringRequest(Request.Method.POST, url, new PlayInfoResponseListener(this),
                    new EmptyErrorListener(this));
            DebugMode.info(logTag, "downloaded_url = " + url);
            BaseApplication.getInstance().addToRequestQueue(request, logTag);
        }
    }

    /**
     * 获取播放的类型:视频，音频；本地，在线
     */
    protected String getPlayType() {
        // Builds strings such as "video_local" for a downloaded video, or "audio_" followed by the
        // stream URL for online audio. Media type 0 means video. Any exception, for example before
        // player exists, leaves the empty string, which tracker calls then receive.
        String vPlayType = "";
        try {
            vPlayType = (playState.getMediaType() == 0 ? "video_" : "audio_")
                    + (player.isOnline() ? playState.getUrl() : "local");
        } catch (Exception e) {
        }
        return vPlayType;
    }

    @Override protected void init() {
        // initData must come first because playState, playRecorder and downloadManager are created
        // there and every later step reads playState.
        initData();
        requestDownloadUrl();
        bindClickListeners();
        initHandler();
        updateFavoriteState();
        // Both paper views are created with the lecture id known at start-up. Later lecture
        // changes update paperView through its setters in onPreviousClick and onNextClick.
        paperView = new PaperForClass(context, cwareId, cwareUrl, playState.getVideoId());
        paperContainer.addView(paperView);
        paperView.setBasePaperListener(paperListener);
        backupPaperView = new PaperForClass(context, cwareId, cwareUrl, playState.getVideoId());
        paperLayout.addView(backupPaperView);
        backupPaperView.setBasePaperListener(paperListener);
        // An alpha of 1 out of 255 leaves the tool strip background practically invisible until
        // showNotePanel raises it to 10.
        toolsRelative.getBackground().setAlpha(1);
        noteAndPaperLayout.setBackgroundColor(Color.TRANSPARENT);
        videoListAdapter = new VideoListAdapter(context, playState.getVideos());
        videoListView.setAdapter(videoListAdapter);
        titleText.setText(playState.getCurrentVideo().getTitle());
        // The stored download type for this lecture decides local or online loading. The start
        // position is 0, so the initial lecture is loaded from the beginning.
        int downloadType = DownloadDao.getDownloadType(cwareId, playState.getVideoId());
        playState.setPlayInfo(downloadType, 0);
        if (playState.getMediaType() == 0) {
            setVideoMode();
        } else {
            setAudioMode();
        }
        playerStateListener = new PlayerStateListener(this);
        controlAnimator.setViews(titleLayout, toolsLayout, controlLayout, noteAndPaperLayout);
        // Player choice. If the config flag is "false", the system player is used and the speed
        // button is hidden. Otherwise the system player is used when the user setting enables it,
        // VideoPlayer with the saved speed is used when the CPU supports it, and the system player
        // is the last fallback. Push-buffer surfaces are requested only on API levels below 11 and
        // only for the system player.
        if (appConfig.getProperty("hasCdelPlayer").equals("false")) {
            if (Build.VERSION.SDK_INT < 11) {
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
            player = new SystemVideoPlayer(context, 0, playState);
            speedButton.setVisibility(View.GONE);
        } else {
            if (AppSettings.getInstance().isSystemPlayerEnabled()) {
                if (Build.VERSION.SDK_INT < 11) {
                    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                }
                player = new SystemVideoPlayer(context, 0, playState);
            } else {
                if (CPUUtils.isCdelPlayerSupport()) {/** 判断 CPU是否支持 变速使用 CdelPlayer */
                    player = new VideoPlayer(context, 0, playState);
                    playSpeed = AppSettings.getInstance().getPlaySpeed();
                } else {
                    if (Build.VERSION.SDK_INT < 11) {
                        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                    }
                    player = new SystemVideoPlayer(context, 0, playState);
                }
            }
        }
        helpImage.setOnClickListener(new HelpClickListener(this));
        // basePlayer in the base activity must point at the same object so base-class input
        // handling drives this player.
        basePlayer = player;
        // playerStateListener is created above before the player exists, so it can be attached to
        // whichever implementation was chosen.
        player.setPlayerListener(playerStateListener);
    }

    /**
     * Repeats the player choice from init without any other setup. It reuses playerStateListener
     * from init, so it must only be called after init has run.
     */
    final void initPlayer() {
        if (appConfig.getProperty("hasCdelPlayer").equals("false")) {
            if (Build.VERSION.SDK_INT < 11) {
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
            player = new SystemVideoPlayer(context, 0, playState);
            speedButton.setVisibility(View.GONE);
        } else {
            if (AppSettings.getInstance().isSystemPlayerEnabled()) {
                if (Build.VERSION.SDK_INT < 11) {
                    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                }
                player = new SystemVideoPlayer(context, 0, playState);
            } else {
                if (CPUUtils.isCdelPlayerSupport()) {/** 判断CPU是否支持变速使用CdelPlayer */
                    player = new VideoPlayer(context, 0, playState);
                    playSpeed = AppSettings.getInstance().getPlaySpeed();
                } else {
                    if (Build.VERSION.SDK_INT < 11) {
                        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                    }
                    player = new SystemVideoPlayer(context, 0, playState);
                }
            }
        }
        basePlayer = player;
        player.setPlayerListener(playerStateListener);
    }

    @Override protected void setLayout() {
        setContentView(R.layout.player_layout);
    }

    @Override protected void onStart() {
        DebugMode.info(logTag, "onStart");
        super.onStart();
    }

    @Override protected void onResume() {
        DebugMode.info(logTag, "onResume");
        // resumeIfReady starts only a prepared player and hides controls. The later branch calls
        // resumePlayback whenever a player exists, prepared or not.
        resumeIfReady();
        toggleControls();
        if (null != player) {
            resumePlayback();
        }
        // Registered on every resume and unregistered in onPause, so download broadcasts reach
        // this screen only while it is in the foreground.
        registerDownloadReceiver();
        super.onResume();
    }

    @Override protected void onPause() {
        DebugMode.info(logTag, "onPause");
        // Video is saved and paused. Audio only has its position saved and keeps playing while the
        // screen is paused.
        if (player.isPrepared()) {
            if (playState.getMediaType() == 0) {
                savePlayPosition();
                pausePlayback();
            } else {
                savePlayPosition();
            }
        }
        localBroadcastManager.unregisterReceiver(downloadReceiver);
        super.onPause();
    }

    @Override protected void onStop() {
        DebugMode.info(logTag, "onStop");
        super.onStop();
    }

    @Override protected void onDestroy() {
        DebugMode.info(logTag, "onDestroy");
        // super.onDestroy runs first; dialogs and popups are dismissed afterwards so none is left
        // attached to the finished window.
        super.onDestroy();
        dismissExitPopup();
        dismissPurchaseDialog();
        dismissLoginDialog();
        dismissSpeedDialog();
        // A sync of local study data is started only when the network is up and a user is logged
        // in. The application context is used because this activity is being destroyed.
        if (NetworkUtil.isNetworkAvailable(this) && UserSession.isLoggedIn()) {
            Intent intent = new Intent(this, SyncService.class);
            getApplicationContext().startService(intent);
        }
        if (null != player) {
            player.release();
        }
        paperView = null;
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result carries a position in milliseconds. It is stored, applied to the player and
        // the seek bar, and playback resumes with the controls toggled.
        if (requestCode == 0 && resultCode == 1) {
            DebugMode.error(logTag, "position=" + data.getIntExtra("position", 0));
            this.videoPosition = data.getIntExtra("position", 0);
            player.seekTo(data.getIntExtra("position", 0));
            updateSeekBar(data.getIntExtra("position", 0));
            resumePlayback();
            toggleControls();
        }
        // This request/result pair ends the player through exitPlayer, so tracking, study data and
        // position are saved as on a normal exit.
        if (requestCode == 131074 && resultCode == 131075) {
            exitPlayer();
        }
    }

    private void registerDownloadReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obdera.frame.downloadUpdate");
        // The receiver object is created once and reused across resumes. Only the filter is
        // rebuilt, with the same single action as above.
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadReceiver();// 创建监听对象
            filter = new IntentFilter();
            filter.addAction("com.obdera.frame.downloadUpdate");
        }
        localBroadcastManager.registerReceiver(downloadReceiver, filter);
    }

    final void saveStudyData() {
        // Study records are kept for paid users only, so free users return before the paper view
        // is touched.
        if (!UserSession.isPaidUser()) {
            return;
        }
        // Records the span from lastStudyPosition before reading studyRecords, so the section
        // currently on screen is included in what gets inserted.
        paperView.recordStudyAction(lastStudyPosition, UserSession.getUserId(), getPlayType());
        Hashtable studyRecords = paperView.studyRecords;
        if (studyRecords != null) {
            StudyActionDao.insertAll(studyRecords);
            DebugMode.info(logTag, "生成学习行为数据" + studyRecords.toString());
        }
    }

    private void initData() {
        if (TextUtils.isEmpty(subjectId)) {
            subjectId = UserSession.getSubjectId();
        }
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        playRecorder = new PlayRecorder(context, UserSession.getUserId(), cwareId, subjectId);
        controlAnimator = new ControlAnimator();
        playState = new PlaybackHost(videoIndex, videoList);
        // Up to 4 parallel downloads when multi-download is enabled, otherwise 2. SplashActivity
        // is passed to DownloadManager along with the callback that writes progress to the
        // database.
        int maxDownloadCount = DownloadSettings.isMultiDownload() ? 4 : 2;
        downloadManager = new DownloadManager(context, maxDownloadCount, SplashActivity.class, new PlayDownloadCallback());
    }

    protected void initHandler() {
        handler = new PlayHandler(this);
    }

    @Override protected void findViews() {
        // Several views are looked up here once and reused throughout. bindClickListeners and init
        // depend on every one of them being non-null, so ids must exist in player_layout.
        surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        volumeBrightnessView = findViewById(R.id.operation_volume_brightness);
        operationBgImage = (ImageView) findViewById(R.id.operation_bg);
        fastSeekText = (TextView) findViewById(R.id.fast_textview);
        progressText = (TextView) findViewById(R.id.progressTextView);
        hideToolButton = (Button) findViewById(R.id.player_hide_tool);
        previousButton = (ImageView) this.findViewById(R.id.previousButton);
        playButton = (ImageView) this.findViewById(R.id.playButton);
        nextButton = (ImageView) this.findViewById(R.id.nextButton);
        noteControlButton = (Button) this.findViewById(R.id.control_note_btn);
        toolsRelative = (RelativeLayout) findViewById(R.id.player_layout_tools_rel);
        favoritesImage = (ImageView) this.findViewById(R.id.favoritesButton);
        noteAndPaperLayout = (LinearLayout) this.findViewById(R.id.noteandpaperlayout);
        noteButton =
                (Button) this.findViewById(R.id.noteButton);
        noteLayout = this.findViewById(R.id.noteLayout);
        backButton = this.findViewById(R.id.backButton);
        seekBar = (SeekBar) this.findViewById(R.id.trackSeekbar);
        paperVideoButton = (Button) this.findViewById(R.id.paperVideoButton);
        paperLayout = (LinearLayout) this.findViewById(R.id.paperLayout);
        audioModelLayout = (LinearLayout) this.findViewById(R.id.audio_model);
        paperContainer = (LinearLayout) this.findViewById(R.id.paperView);
        listButton = (TextView) this.findViewById(R.id.list_btn);
        downloadButton = (TextView) this.findViewById(R.id.player_download_btn);
        faqButton = (TextView) this.findViewById(R.id.faq_btn);
        examButton = (TextView) this.findViewById(R.id.exam_btn);
        toolLeftButton = (Button) this.findViewById(R.id.tool_left_trans);
        videoListView = (ListView) this.findViewById(R.id.videoListView);
        titleLayout = (RelativeLayout) this.findViewById(R.id.title_layout);
        controlLayout = (LinearLayout) this.findViewById(R.id.controlLayout);
        toolsLayout = (LinearLayout) this.findViewById(R.id.tools_layout);
        helpImage = (ImageView) this.findViewById(R.id.helpImageView);
        hideToolButton = (Button) this.findViewById(R.id.player_hide_tool);
        textSizeTool = (LinearLayout) findViewById(R.id.player_txtsize_tool);
        closeNoteImage = (ImageView) this.findViewById(R.id.closeNotePaperImageView);
        paperControlButton = (Button) this.findViewById(R.id.control_paper_btn);
        speedButton = findViewById(R.id.speed_btn);
        showToolButton = findViewById(R.id.player_show_tool);
        titleText = (TextView) this.findViewById(R.id.titleTextView);
        paperButton = (Button) this.findViewById(R.id.paperButton);
        noteControlButton = (Button) this.findViewById(R.id.control_note_btn);
        loadingBar = (ProgressBar) this.findViewById(R.id.activatingProgressBar);
        volumeBrightnessFrame =
                (FrameLayout) this.findViewById(R.id.player_operation_volume_brightness);
        infoText = (TextView) this.findViewById(R.id.player_txt_info);
        valueText = (TextView) this.findViewById(R.id.player_txt_value);
        textLargerButton = (Button) findViewById(R.id.player_txt_biger);
        textSmallerButton = (Button) findViewById(R.id.player_txt_smaller);
    }

    protected void bindClickListeners() {
        // Must run after findViews and after the listener fields are initialised. Views without a
        // listener here, such as speedButton and helpImage, are wired by the base class or by
        // init.
        favoritesImage.setOnClickListener(favoriteListener);
        paperVideoButton.setOnClickListener(paperVideoListener);
        noteButton.setOnClickListener(noteClickListener);
        listButton.setOnClickListener(listClickListener);
        faqButton.setOnClickListener(faqClickListener);
        examButton.setOnClickListener(examClickListener);
        downloadButton.setOnClickListener(downloadClickListener);
        videoListView.setOnItemClickListener(videoItemListener);
        toolLeftButton.setOnClickListener(toolLeftListener);
        showToolButton.setOnClickListener(showToolListener);
        closeNoteImage.setOnClickListener(closeNoteListener);
        noteControlButton.setOnClickListener(noteControlListener);
        paperButton.setOnClickListener(paperClickListener);
        paperControlButton.setOnClickListener(paperControlListener);
        hideToolButton.setOnClickListener(hideToolListener);
        textLargerButton.setOnClickListener(textLargerListener);
        textSmallerButton.setOnClickListener(textSmallerListener);
    }

    /**
     * 打开套卷
     */
    protected void openCenterPaper() {
        // Marking the screen as not shown lets other code tell that the user left for another
        // screen rather than the app going to the background.
        isActivityShown = false;
        Intent intent = new Intent(context, CenterPaperActivity.class);
        intent.putExtra("fromPlayer", true);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_left_in, 0);
    }

    /**
     * 显示笔记版面
     */
    protected void showNotePanel() {
        // Raises the tool strip and the note area backgrounds to alpha 10 of 255 while the note
        // panel is open. hideNotePanel sets both back to 0.
        toolsRelative.getBackground().setAlpha(10);
        noteAndPaperLayout.getBackground().setAlpha(10);
        noteAndPaperLayout.setVisibility(View.VISIBLE);
        // Swaps tab styles so the note tab looks pressed and the paper tab looks normal.
        paperButton.setBackgroundResource(R.drawable.player_paper_normal);
        paperButton.setTextColor(getResources().getColor(R.color.player_note_btn_press));
        noteButton.setBackgroundResource(R.drawable.player_note_press);
        noteButton.setTextColor(getResources().getColor(R.color.white));
        controlAnimator.hideForNote();
        // The note panel is built at each opening with the current position. Closing it, previous
        // and next set notePanel to null, so the next opening uses the lesson's id and timeline.
        if (null == notePanel) {
            notePanel =
                    new NoteManager(context, cwareId, playState.getVideoId(), paperView.getTimelist(),
                            player.getCurrentPosition());
            notePanel.setNoteSeekListener(noteListener);
        }
    }

    /**
     * 打开提问页面
     */
    final void openFaqAsk() {
        // Opens the question screen with the board id of this course and the normalized lecture id
        // as question number.
        isActivityShown = false;
        Intent askIntent = new Intent(context, FaqNewAskActivity.class);
        askIntent.putExtra("siteCourseID", CwareDb.getBoardId(courseId));
        askIntent.putExtra("QNo", StringUtil.normalize(playState.getVideoId()));
        // 以下用来生成答题卡地址
        Properties props = ConfigManager.getInstance().getProperties();
        String imageApi = props.getProperty("imageapi");
        // The player position is in milliseconds. Dividing by 1000 gives the second used to find
        // the paper section, for example 125400 ms gives second 125.
        int seconds = this.player.getCurrentPosition() / 1000;
        String divId = this.paperView.getTimelist().findDivID(seconds);
        // The answer-card URL depends on whether the paper view uses the new paper format, plus
        // the section id found above.
        String url =
                PaperUrlBuilder.build(paperView.isNewPaper(), imageApi,
                        this.cwareUrl, divId, this.cwareId, playState.getVideoId());
        askIntent.putExtra("url", url);
        askIntent.putExtra("type", 3);
        // "from" always wraps the course name in double angle brackets before the lecture title.
        // "cName" drops the course name when it is empty.
        askIntent.putExtra("from", "<<" + courseName + ">>" + playState.getCurrentVideo().getTitle());
        if (StringUtil.isNotEmpty(courseName)) {
            askIntent.putExtra("cName", courseName + " " + playState.getCurrentVideo().getTitle());
        } else {
            askIntent.putExtra("cName", playState.getCurrentVideo().getTitle());
        }
        startActivity(askIntent);
    }

    @SuppressLint("ShowToast") final void showDownloadWaitDialog() {
        // A new dialog is built on every call, showing remainingDays in its message. The positive
        // button goes to OpenDownloadDialogListener and the negative one only cancels.
        AlertDialog dialog = null;
        if (null == dialog) {
            dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle("抱歉");
            dialog.setMessage("您的下载文件正在准备中，还有" + remainingDays + "日即可下载");
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "申请提前开通",
                    new OpenDownloadDialogListener(this));
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "耐心等待",
                    new CancelDialogListener(this));
        }
        dialog.show();
    }

    /**
     * 下载课程
     *
     * @param downloadPath
     */
    final void startDownloadWithPath(VideoItem video, String downloadPath, int 是否下载课件) {
        // The third argument is stored as the video's media type and also selects which download
        // URL DownloadUrlBuilder returns.
        video.setMediaType(是否下载课件);
        String downloadUrl =
                DownloadUrlBuilder.buildUrl(video, 是否下载课件, UserSession.getSid());
        // An empty URL means no file is offered yet. The user is told and nothing is recorded in
        // the download table.
        if (StringUtil.isEmpty(downloadUrl)) {
            ToastUtil.show(context, "您要下载的文件正在制作中，暂不提供下载！");
            return;
        }
        // URLs that contain ".zip" get a ".zip" file name. onFileDownloaded later picks unpacking
        // or encryption by that name.
        if (downloadUrl.contains(".zip")) {
            video.setFileName(video.getTitle() + ".zip");
        } else {
            video.setFileName(video.getTitle());
        }
        video.setDownloadUrl(downloadUrl);
        // A new download row and path are created only when the video has none yet. For example,
        // base "/sd/dl", course folder "acc" and normalized id "v12" give "/sd/dl/acc/v12".
        if (StringUtil.isEmpty(video.getDownloadPath())) {
            String filePath =
                    downloadPath + File.separator + video.getCourseFolder() + File.separator
                            + StringUtil.normalize(video.getVideoId());
            DownloadDao.addDownload(cwareId, video.getVideoId(), 是否下载课件, UserSession.getUserId(),
                    filePath);
            video.setDownloadPath(filePath);
        }
        // A tracker failure is only logged, so it never stops the download.
        try {
            StudyTracker.recordDownload(UserSession.getUserId(), cwareId, video.getVideoId());
        } catch (Exception ex) {
            DebugMode.error(logTag, ex.toString());
        }
        downloadManager.download(video);
        ToastUtil.show(context, "开始下载");
    }

    final void resumeDownload(VideoItem video, String downloadPath) {
        // Unlike startDownloadWithPath, the media type already stored on the video decides the
        // URL.
        String downloadUrl =
                DownloadUrlBuilder.buildUrl(video, video.getMediaType(), UserSession.getSid());
        if (StringUtil.isEmpty(downloadUrl)) {
            ToastUtil.show(context, "您要下载的文件正在制作中，暂不提供下载！");
            DebugMode.info(logTag, "启动继续下载时downloadUrl=" + downloadUrl);
            return;
        }
        if (downloadUrl.contains(".zip")) {
            video.setFileName(video.getTitle() + ".zip");
        } else {
            video.setFileName(video.getTitle());
        }
        // Free space is checked in the parent directory of the stored path, for example
        // "/sd/dl/acc" for "/sd/dl/acc/v12", with a minimum of 300. If it is short, the file is
        // moved under the given base path and the table row is updated to match.
        if (!FileUtil.hasEnoughSpace(video.getDownloadPath().substring(0, video.getDownloadPath().lastIndexOf("/")),
                300)) {
            String filePath =
                    downloadPath + File.separator + video.getCourseFolder() + File.separator
                            + StringUtil.normalize(video.getVideoId());
            DownloadDao.updateDownloadPath(cwareId, video.getVideoId(), UserSession.getUserId(),
                    filePath);
            video.setDownloadPath(filePath);
        }
        video.setDownloadUrl(downloadUrl);
        // Uses the current downloadManager, which may be the shared instance installed by
        // DownloadReceiver.
        this.downloadManager.download(video);
        ToastUtil.show(context, "继续下载");
    }

    final void savePlayPosition() {
        try {
            if (playState.getCurrentVideo() != null) {
                // Saves only for a prepared or completed player. A completed lecture stores 0 so
                // it starts over next time, while a playing lecture at position 0 or below is not
                // saved.
                if (player.isPrepared() || player.isCompleted()) {
                    int vCurrentPosition = 0;
                    if (!player.isCompleted()) {
                        vCurrentPosition = player.getCurrentPosition();
                        if (vCurrentPosition <= 0)
                            return;
                    }
                    playRecorder.save(playState.getVideoId(), vCurrentPosition);
                }
            }
        } catch (Exception ex) {
            DebugMode.info(logTag, ex.toString());
        }
    }

    /**
     * Returns whether playback was started. onPreviousClick and onNextClick undo their index move
     * when this returns false.
     */
    final boolean switchVideo(int playPosition) {
        boolean canPlay = false;
        VideoItem vCurrentVideo = playState.getCurrentVideo();
        if (vCurrentVideo != null) {
            // A lecture with free flag "0" needs a paid user. Logged-in users get the purchase
            // dialog and others the login dialog, and nothing plays.
            if (!UserSession.isPaidUser() && "0".equals(vCurrentVideo.getFreeFlag())) {
                if (UserSession.isLoggedIn()) {
                    showPurchaseDialog();// 显示购买对话框
                } else {
                    showLoginDialog(getString(R.string.please_buy_course));
                }
            } else {
                // 当前的下载类型
                int downloadType = DownloadDao.getDownloadType(cwareId, playState.getVideoId());
                // A download type of -1 needs the network. Offline returns false, while the
                // wifi-only block on a mobile network returns true without playing.
                if (downloadType == -1) {
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        ToastUtil.show(getApplicationContext(), R.string.global_no_internet);
                        return canPlay;
                    }
                    if (AppSettings.getInstance().isWifiOnly() && !NetworkUtil.isWifi(context)) {
                        ToastUtil.show(getApplicationContext(), R.string.global_open_only_wifi);
                        return true;
                    }
                }
                // Title, favourite icon and play info are updated before loading, so the screen
                // shows the new lecture even when loading fails.
                titleText.setText(vCurrentVideo.getTitle());
                updateFavoriteState();
                playState.setPlayInfo(downloadType, playPosition);
                if (loadCurrentVideo()) {
                    // The mode is taken from the lecture being switched to, so the layout follows
                    // each lecture's media type.
                    if (vCurrentVideo.getMediaType() == 0) {
                        setVideoMode();
                    } else {
                        setAudioMode();
                    }
                    canPlay = true;
                }
            }
        }
        return canPlay;
    }

    final void setVideoMode() {
        // isVideoMode is read by hideControls to decide whether the tool and text-size buttons
        // stay visible.
        isVideoMode = true;
        audioModelLayout.setVisibility(View.GONE);
        paperVideoButton.setVisibility(View.VISIBLE);
        // The paper/video button is labelled with the other mode, so in video mode it shows the
        // audio label.
        paperVideoButton.setText("音频");
        progressText.setTextColor(getResources().getColor(R.color.player_time_text));
        textSizeTool.setVisibility(View.GONE);
        showToolButton.setVisibility(View.GONE);
    }

    final void setAudioMode() {
        isVideoMode = false;
        audioModelLayout.setVisibility(View.VISIBLE);
        paperVideoButton.setVisibility(View.VISIBLE);
        paperVideoButton.setText("视频");
        progressText.setTextColor(getResources().getColor(R.color.player_paper_time_text));
        textSizeTool.setVisibility(View.VISIBLE);
        showToolButton.setVisibility(View.VISIBLE);
    }

    private void updateFavoriteState() {
        // Favourite state is stored per lecture, course ware and user, so switching lectures or
        // users changes the icon.
        if (FavoriteDao.isFavorite(playState.getVideoId(), cwareId, UserSession.getUserId())) {
            favoritesImage.setImageResource(R.drawable.video_btn_sc_highlight);
        } else {
            favoritesImage.setImageResource(R.drawable.video_btn_sc_normal);
        }
    }

    @Override public void hideControls() {
        // Controls are hidden only while the player is playing and not loading. Otherwise the
        // pending 131072 message is removed and posted again 10 seconds later.
        if (controlsShown) {
            if (player.isPlaying() && !player.isLoading()) {
                // In audio mode the tool and text-size buttons remain visible after the rest of
                // the controls are hidden.
                if (isVideoMode) {
                    showToolButton.setVisibility(View.GONE);
                    textSizeTool.setVisibility(View.GONE);
                } else {
                    showToolButton.setVisibility(View.VISIBLE);
                    textSizeTool.setVisibility(View.VISIBLE);
                }
                controlsShown = false;
                controlAnimator.hide();
                videoListView.setVisibility(View.GONE);
                toolLeftButton.setVisibility(View.GONE);
            } else {
                handler.removeMessages(131072);
                handler.sendEmptyMessageDelayed(131072, 10000);
            }
        }
    }

    @Override public void toggleControls() {
        // Showing the controls cancels and re-posts the 131072 message with a 10-second delay.
        // When they are already shown, the pending message is cancelled and hideControls runs at
        // once.
        if (!controlsShown) {
            controlsShown = true;
            showToolButton.setVisibility(View.GONE);
            controlAnimator.show();
            handler.removeMessages(131072);
            handler.sendEmptyMessageDelayed(131072, 10000);
        } else {
            handler.removeMessages(131072);
            hideControls();
        }
    }

    final void exitPlayer() {
        try {
            // The stop event carries the position in whole seconds. If even logging the failure
            // throws, the method returns without saving or finishing.
            StudyTracker.record(UserSession.getUserId(), cwareId, playState.getCurrentVideo().getVideoId(),
                    TrackAction.STOP_PLAY_VIDEO, player.getCurrentPosition() / 1000 + "", "", "", "",
                    "", getPlayType());
        } catch (Exception ex) {
            try {
                DebugMode.error(logTag, ex.toString());
            } catch (Exception exception) {
                DebugMode.error(logTag, exception.toString());
                return;
            }
        }
        try {
            // Study data is saved before the position and finish runs last. An exception in either
            // save skips finish and is only logged.
            saveStudyData();
            savePlayPosition();
            finish();
        } catch (Exception e) {
            DebugMode.error(logTag, e.toString());
        }
    }

    private void updateSeekBar(int position) {
        int duration = player.getDuration();
        // An unknown duration of 0 becomes a 3-minute maximum, 180000 ms. The progress is set only
        // when it lies in [0, max), so 200000 ms with an unknown duration leaves the bar
        // unchanged.
        if (duration == 0) {
            duration = 3 * 60 * 1000;
        }
        seekBar.setMax(duration);
        if (0 <= position && position < seekBar.getMax()) {
            seekBar.setProgress(position);
        }
    }

    final void resumePlayback() {
        player.start();
        playButton.setBackgroundResource(R.drawable.pause_button);
    }

    final void pausePlayback() {
        player.pause();
        playButton.setBackgroundResource(R.drawable.play_button);
    }

    private void fastSeek(float currentRatio) {
        // The first call of a drag captures the start position, clamped to at least 0, and shows
        // the overlay. Later calls in the same drag reuse that start until resetSeek.
        if (seekStartPosition == -1) {
            seekStartPosition = player.getCurrentPosition();
            if (seekStartPosition < 0) {
                seekStartPosition = 0;
            }
            volumeBrightnessView.setVisibility(View.VISIBLE);
        }
        try {
            // The sign of the scaled ratio picks the forward or rewind icon. Running out of memory
            // while loading the icon is only printed, so the seek still updates.
            if (player.getDuration() * currentRatio > 0) {
                operationBgImage.setImageResource(R.drawable.fast_foward);
            } else {
                operationBgImage.setImageResource(R.drawable.fast_rewind);
            }
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
        // Target equals start plus duration times ratio. A target at or past the end is clamped to
        // 5 seconds before the end, and a negative one to 0. For example, start 120000, duration
        // 600000 and ratio 0.1 give 180000.
        seekTarget =
                (int) (player.getDuration() * currentRatio) + seekStartPosition;
        if (seekTarget >= player.getDuration()) {
            seekTarget = player.getDuration() - 5000;
        } else if (seekTarget < 0) {
            seekTarget = 0;
        }
        updateSeekBar(seekTarget);
        progressText.setText(TimeUtil.formatSeconds(seekTarget / 1000) + "/"
                + TimeUtil.formatSeconds(player.getDuration() / 1000));
        progressText.invalidate();
        // The overlay shows the target time coloured through an HTML font tag, followed by the
        // total duration.
        fastSeekText.setText(Html.fromHtml("<font color='#0E85C5'>" + TimeUtil.formatSeconds(seekTarget / 1000)
                + "</font>" + "/" + TimeUtil.formatSeconds(player.getDuration() / 1000)));
        fastSeekText.invalidate();
    }

    private void applySeek() {
        try {
            // Records the drag from the current second to the target second before the player
            // moves. A tracker failure is logged and the seek still happens.
            StudyTracker.record(UserSession.getUserId(), cwareId, playState.getCurrentVideo().getVideoId(),
                    TrackAction.DRAG, player.getCurrentPosition() / 1000 + "", seekTarget / 1000 + "", "",
                    "", "", getPlayType());
        } catch (Exception e) {
            DebugMode.error(logTag, e.toString());
        }
        player.seekTo(seekTarget);
        // Run after seekTo, because syncPaperPosition reads the player's new position.
        syncPaperPosition();
    }

    private void resetSeek() {
        // Only index 0 of each range is reset. That is enough because the next change event
        // overwrites both ends when index 0 is -1.
        touchMode = -1;
        seekStartPosition = -1;
        volumeRange[0] = -1;
        brightnessRange[0] = -1;
        volumeBrightnessView.setVisibility(View.INVISIBLE);
    }

    /**
     * 刷新页面元素
     */
    final void refreshProgress() {
        // Nothing is updated while paused, so the bar and text keep the last shown position.
        if (player.isPlaying()) {
            updateSeekBar(player.getCurrentPosition());
            syncPaperPosition();
            String current = TimeUtil.formatSeconds(player.getCurrentPosition() / 1000);
            String total = TimeUtil.formatSeconds(player.getDuration() / 1000);
            progressText.setText(current + "/" + total);
        }
    }

    /**
     * 从笔记跳转后刷新进度条和讲义位置
     */
    final void onNoteSeek(int position) {
        // The position passed in from the note panel is shown on the bar, and the paper then
        // follows the player's current position.
        updateSeekBar(position);
        syncPaperPosition();
    }

    /**
     * 停止当前播放，笔记面板随课程重建
     */
    final void resetPlayState() {
        // The position is saved before stopping, because savePlayPosition reads the live player
        // position.
        savePlayPosition();
        notePanel = null;
        if (player != null) {
            player.stop();
        }
    }

    /**
     * 从头播放当前课程
     */
    final void playCurrent() {
        // Start position 0 plays the current lecture from the beginning, with the same purchase,
        // network and wifi checks as any switch.
        switchVideo(0);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        DebugMode.info(logTag, "onKeyDown");
        // The menu key toggles controls. The back key is handled only for its first press, with
        // repeats ignored, and is always consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            toggleControls();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (false == isKeyLocked) {
                // With a prepared player, the first back press pauses and shows the exit popup,
                // and a second press while it is showing exits. An unprepared player exits at
                // once.
                if (player.isPrepared()) {
                    pausePlayback();
                    if (exitPopup != null && exitPopup.isShowing()) {
                        exitPlayer();
                        return true;
                    }
                    showExitPopup();
                    return true;
                }
                exitPlayer();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitPopup() {
        DebugMode.info("", "打开关闭对话");
        // The popup is created lazily and kept until dismissExitPopup clears it. It is shown at
        // the bottom centre only when it is not already showing.
        if (exitPopup == null) {
            exitPopup = new ExitConfirmPopup(context, exitPopupListener);
        }
        if (!exitPopup.isShowing()) {
            View layout = findViewById(R.id.fl_player_layout);
            exitPopup.showAtLocation(layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 取消退出界面对话框
     */
    final void dismissExitPopup() {
        // The field is cleared after dismissal, so the next showExitPopup builds a new popup.
        if (exitPopup != null && exitPopup.isShowing()) {
            exitPopup.dismiss();
            exitPopup = null;
        }
    }

    final void showPurchaseDialog() {
        // Skipped while finishing so no dialog is attached to a closing window. Both buttons share
        // one listener, which tells them apart by button id: the positive one declines and the
        // negative one buys.
        if (context != null && !isFinishing()) {
            purchaseDialog = new AlertDialog.Builder(context).setMessage("您需要购买课程后才能使用。")
                    .setTitle("提示").setPositiveButton("暂不", purchaseDialogListener)
                    .setNegativeButton("立刻购买", purchaseDialogListener).create();
            purchaseDialog.show();
        }
    }

    private void dismissPurchaseDialog() {
        if (context != null && purchaseDialog != null) {
            purchaseDialog.dismiss();
            purchaseDialog = null;
        }
    }

    final void showLoginDialog(String msg) {
        if (context != null && !isFinishing()) {
            // The login dialog is stored in purchaseDialog, so any later purchase or login dialog
            // replaces the reference.
            purchaseDialog = new AlertDialog.Builder(this).setMessage(msg).setTitle("提示")
                    .setPositiveButton("登录", loginDialogListener)
                    .setNegativeButton("取消", loginDialogListener).create();
            purchaseDialog.show();

        }
    }

    private void dismissLoginDialog() {
        if (context != null && purchaseDialog != null) {
            purchaseDialog.dismiss();
            purchaseDialog = null;
        }
    }

    final void openLoginPage() {
        // The login prompt is shown through LoginPromptHelper; the screen is marked as not shown
        // first.
        isActivityShown = false;
        LoginPromptHelper loginPromptHelper = new LoginPromptHelper();
        loginPromptHelper.show2(this);

    }

    public void showBuyHint(boolean remind) {
        // A guest gets a login prompt whose message depends on remind. A logged-in user gets the
        // purchase dialog.
        if (!UserSession.isLoggedIn()) {
            showLoginDialog(remind ? getString(R.string.not_buy_course_video_content) : getString(
                    R.string.not_buy_course_faq_download_exam));
        } else {
            showPurchaseDialog();
        }
    }

    final void openElectiveCenter() {
        isActivityShown = false;
        Intent intent = new Intent(this, ElectiveCenterActivity.class);
        startActivity(intent);
    }

    /**
     * 点击进度条或快进、后退的时候，修改答题卡的同步位置
     */
    private void syncPaperPosition() {
        // Converts the position to seconds and looks up its paper section. A non-empty id that
        // differs from the current one first records the study span since lastStudyPosition, then
        // moves the paper. The same section only increments stayCount.
        int seconds = player.getCurrentPosition() / 1000;
        String divId = paperView.getTimelist().findDivID(seconds);
        if (StringUtil.isNotEmpty(divId) && !divId.equals(paperView.getDivID())) {
            paperView.recordStudyAction(lastStudyPosition, UserSession.getUserId(), getPlayType());
            paperView.syncPaper(divId);
        } else {
            paperView.stayCount++;
        }
        // Updated on every call, so the next recorded span starts at this second.
        lastStudyPosition = seconds;
    }

    @Override protected void resumeIfReady() {
        // Both run only for a prepared player. Resuming hides the controls, while pausing calls
        // toggleControls, which shows them when hidden.
        if (player.isPrepared()) {
            resumePlayback();
            hideControls();
        }
    }

    @Override protected void pauseIfReady() {
        if (player.isPrepared()) {
            pausePlayback();
            toggleControls();
        }
    }

    /**
     * 隐藏笔记版面
     */
    final void hideNotePanel() {
        // Undoes showNotePanel. Backgrounds go back to alpha 0, the panel is dropped so the next
        // opening rebuilds it, and the soft keyboard is hidden using the note input's window
        // token.
        toolsRelative.getBackground().setAlpha(0);
        controlAnimator.restoreAfterNote();
        noteAndPaperLayout.getBackground().setAlpha(0);
        noteAndPaperLayout.setVisibility(View.GONE);
        notePanel = null;
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(findViewById(R.id.noteContent).getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override protected void resumeIfStreaming() {
        // Only players reporting online are affected, so local playback is left running or paused
        // as it was.
        if (player != null && player.isOnline()) {
            resumePlayback();
        }
    }

    @Override protected void pauseIfStreaming() {
        if (player != null && player.isOnline()) {
            pausePlayback();
        }
    }

    @Override protected void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // cwID and cwareID are different extras: courseId is used for download and question
        // requests, cwareId for database keys and papers. courseName and courseNameExtra start
        // with the same value.
        courseId = bundle.getString("cwID");
        cwareId = bundle.getString("cwareID");
        cwareUrl = bundle.getString("cwareUrl");
        courseName = courseNameExtra = bundle.getString("cName");
        videoIndex = bundle.getInt("index");
        videoList = (ArrayList) bundle.getSerializable("videos");
        subjectId = bundle.getString("subjectID");
        videoUrl = bundle.getString("url");
        DebugMode.info(logTag,
                "cwID=" + courseId + " cwareID=" + cwareId + " cwareUrl=" + cwareUrl + " videoIndex="
                        + videoIndex + " url=" + videoUrl);
    }

    /**
     * 生成答题卡的请求地址并加载答题卡
     */
    protected void loadPaperUrls() {
        // The same normalized lecture id is used in both URL sets. Each hash covers a timestamp
        // taken just before it, so the two sets can carry different times.
        String id = StringUtil.normalize(playState.getVideoId());
        String vKeyTime = DateUtil.format(new Date());
        // The new-format URL carries cwareID, id, keytime and a hash of cwareId, id, time and a
        // fixed key string.
        String vKey = HashUtil.hash(cwareId + id + vKeyTime + "YOUR_KCJY_KEY");
        Map<String, String> map = new HashMap<String, String>();
        map.put("cwareID", cwareId);
        map.put("id", id);
        map.put("keytime", vKeyTime);
        map.put("key", vKey);
        Properties properties = ConfigManager.getInstance().getProperties();
        String classxapi = properties.getProperty("classxapi") + "/Netwangxiao/api/GetKcjy.aspx";
        String newUrl = StringUtil.buildUrl(classxapi, map);
        // A fresh map is used for the old-format URL, whose Pkey hashes a fixed string plus the
        // time. The same map also builds the old time URL.
        map = new HashMap<String, String>();
        vKeyTime = DateUtil.format(new Date());
        vKey = HashUtil.hash("YOUR_PAPER_KEY" + vKeyTime);
        map.put("Pkey", vKey);
        map.put("Ptime", vKeyTime);
        map.put("id", id);
        map.put("pathurl", cwareUrl);
        String classapi = properties.getProperty("classapi") + "/wangxiao/api/getKcjy.ashx";
        String oldUrl = StringUtil.buildUrl(classapi, map);
        String timeUrl = properties.getProperty("classapi") + "/wangxiao/api/getTime.ashx";
        String oldTimeUrl = StringUtil.buildUrl(timeUrl, map);
        // Both paper views get identical URLs and then load from the course ware path with the
        // device key, course folder and lecture id.
        paperView.setNewUrl(newUrl);
        paperView.setOldUrl(oldUrl);
        paperView.setOldTimeUrl(oldTimeUrl);
        backupPaperView.setNewUrl(newUrl);
        backupPaperView.setOldUrl(oldUrl);
        backupPaperView.setOldTimeUrl(oldTimeUrl);
        paperView.LoadPapaer(playState.getCwarePath(), KeyUtil.getKey(context),
                playState.getCurrentVideo().getCourseFolder(), playState.getVideoId());
        backupPaperView.LoadPapaer(playState.getCwarePath(), KeyUtil.getKey(context),
                playState.getCurrentVideo().getCourseFolder(), playState.getVideoId());
    }

    protected void startPlayback() {
        // Always passes true as the second play argument after checking network and the wifi-only
        // setting. Loading is hidden only on the paths that do not start playback.
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (AppSettings.getInstance().isWifiOnly() && !NetworkUtil.isWifi(context)) {
                ToastUtil.show(getApplicationContext(), R.string.global_open_only_wifi);
                hideLoading();
            } else {
                player.play(playState.getCurrentVideo(), true, KeyUtil.getKey(context),
                        playState.getUrl(), subjectId);
            }
        } else {
            ToastUtil.show(getApplicationContext(), R.string.global_no_internet);
            hideLoading();
        }
    }

    protected boolean loadCurrentVideo() {
        boolean canPlay = false;
        // The loading indicator is shown first, so every early return below hides it again.
        showLoading(getResources().getString(R.string.player_load_rtsp));
        boolean isLoadLocal = false;
        int downloadType = playState.getDownloadType();
        // isLoadLocal is true on every branch that needs the network, which is why the wifi-only
        // check below applies only then. A downloaded lecture (status 1) or an offline lecture
        // with a stored download type passes false. Offline with type -1 fails.
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Download type 1 combined with the player's force-online flag takes the network
            // branch even though a stored type exists.
            if (downloadType == 1 && player.isForceOnline()) isLoadLocal = true;
            else if (playState.getCurrentVideo().getDownloadStatus() == 1) isLoadLocal = false;
            else {
                if (StringUtil.isNotEmpty(playState.getUrl())) isLoadLocal = true;
                else {
                    ToastUtil.show(getApplicationContext(), R.string.player_no_url);
                    hideLoading();
                    return canPlay;
                }
            }
        } else {
            if (downloadType == -1) {
                ToastUtil.show(getApplicationContext(), R.string.global_no_internet);
                hideLoading();
                return canPlay;
            } else isLoadLocal = false;
        }
        if (isLoadLocal && AppSettings.getInstance().isWifiOnly() && !NetworkUtil.isWifi(context)) {
            ToastUtil.show(getApplicationContext(), R.string.global_open_only_wifi);
            hideLoading();
        } else {
            player.play(playState.getCurrentVideo(), isLoadLocal, KeyUtil.getKey(context), playState.getUrl(),
                    subjectId);
            canPlay = true;
        }
        return canPlay;
    }

    /**
     * 音视频播放/暂停按钮
     */
    @Override protected void onPlayPauseClick() {
        // Acts only on a prepared player. The PAUSE or CONTINUE event carries the position in
        // seconds, and a resume posts the 131072 message 10 seconds later.
        if (player.isPrepared()) {
            if (player.isPlaying()) {
                pausePlayback();
                try {
                    StudyTracker.record(UserSession.getUserId(), cwareId,
                            playState.getCurrentVideo().getVideoId(), TrackAction.PAUSE,
                            player.getCurrentPosition() / 1000 + "", "", "", "", "", getPlayType());
                } catch (Exception ex) {
                    DebugMode.error(logTag, ex.toString());
                }
            } else {
                resumePlayback();
                try {
                    StudyTracker.record(UserSession.getUserId(), cwareId,
                            playState.getCurrentVideo().getVideoId(), TrackAction.CONTINUE,
                            player.getCurrentPosition() / 1000 + "", "", "", "", "", getPlayType());
                } catch (Exception ex) {
                    DebugMode.error(logTag, ex.toString());
                }
                handler.sendEmptyMessageDelayed(131072, 10000);
            }
        }
    }

    /**
     * 音视频上一课按钮
     */
    @Override protected void onPreviousClick() {
        // Moving back is allowed when online, or offline when the previous lecture is fully
        // downloaded (status 1). Otherwise a toast explains whether there is no previous lecture
        // or no network.
        if (NetworkUtil.isNetworkAvailable(context)
                || (playState.getPreviousVideo() != null && playState.getPreviousVideo().getDownloadStatus() == 1)) {
            notePanel = null;
            // The player is stopped unless already at the first lecture. The position is saved
            // before moving the index, so it is stored for the lecture being left.
            if (player != null && !playState.isFirst()) {
                player.stop();
            }
            if (UserSession.isPaidUser()) {
            }
            savePlayPosition();
            if (playState.isFirst()) {
                ToastUtil.show(context, R.string.player_first_video);
            } else {
                if (playState.movePrevious()) {
                    try {
                        StudyTracker.record(UserSession.getUserId(), cwareId,
                                playState.getCurrentVideo().getVideoId(), TrackAction.LAST_LECTURE,
                                player.getCurrentPosition() / 1000 + "", "", "", "", "", getPlayType());
                    } catch (Exception ex) {
                        DebugMode.error(logTag, ex.toString());
                    }
                    // If the new lecture cannot start, the index is moved forward again so
                    // playState still points at a lecture that can play.
                    if (!switchVideo(0)) {
                        playState.moveNext();
                    }
                    // For paid users, study data is saved and paperView is pointed at the new
                    // lecture's course ware and id.
                    if (UserSession.isPaidUser()) {
                        saveStudyData();
                        if (paperView != null && playState != null
                                && playState.getCurrentVideo() != null) {
                            paperView.setCwareID(cwareId);
                            paperView.setCwareUrl(cwareUrl);
                            paperView.setVideoid(playState.getCurrentVideo().getVideoId());
                        }
                    }
                }
            }
        } else {
            if (playState.getPreviousVideo() == null) {
                ToastUtil.show(getApplicationContext(), R.string.player_first_video);
            } else {
                ToastUtil.show(getApplicationContext(), R.string.global_no_internet);
            }
        }
    }

    /**
     * 音视频下一课按钮
     */
    @Override protected void onNextClick() {
        // Mirror of onPreviousClick, gated on the next lecture being online or downloaded (status
        // 1).
        if (NetworkUtil.isNetworkAvailable(context)
                || (playState.getNextVideo() != null && playState.getNextVideo().getDownloadStatus() == 1)) {
            notePanel = null;
            if (player != null && !playState.isLast()) {
                player.stop();
            }
            if (UserSession.isPaidUser()) {
            }
            savePlayPosition();
            if (playState.isLast()) {
                ToastUtil.show(context, R.string.player_last_video);

            } else {
                if (playState.moveNext()) {
                    try {
                        StudyTracker.record(UserSession.getUserId(), cwareId,
                                playState.getCurrentVideo().getVideoId(), TrackAction.NEXT_LECTURE,
                                player.getCurrentPosition() / 1000 + "", "", "", "", "", getPlayType());
                    } catch (Exception ex) {
                        DebugMode.error(logTag, ex.toString());
                    }
                    // Clearing force-online before the switch lets the next lecture choose its own
                    // source in loadCurrentVideo.
                    if (player != null) {
                        if (player.isForceOnline()) {
                            player.setForceOnline(false);
                        }
                    }
                    // A failed switch moves the index back to the lecture that was playing.
                    if (!switchVideo(0)) {
                        playState.movePrevious();
                    }
                    if (UserSession.isPaidUser()) {
                        saveStudyData();
                        if (paperView != null && playState != null
                                && playState.getCurrentVideo() != null) {
                            paperView.setCwareID(cwareId);
                            paperView.setCwareUrl(cwareUrl);
                            paperView.setVideoid(playState.getCurrentVideo().getVideoId());
                        }
                    }
                }
            }
        } else {
            if (playState.getNextVideo() == null) {
                ToastUtil.show(context, R.string.player_last_video);
            } else {
                ToastUtil.show(getApplicationContext(), R.string.global_no_internet);
            }
        }
    }

    @Override protected void onBackClick() {
        // The back button in the title bar always pauses and offers the exit popup, even for an
        // unprepared player, unlike the back key.
        pausePlayback();
        showExitPopup();
    }

    @Override protected void onSpeedClick() {
        // Needs a prepared player and CPU support. The system player is refused when the user
        // setting disables it, and otherwise asks for confirmation in a dialog. Any other player
        // toggles the speed popup when isSpeedSupported allows it.
        if (player.isPrepared()) {
            if (!CPUUtils.isCdelPlayerSupport()) {
                ToastUtil.show(getApplicationContext(), R.string.player_device_not_support_speed);
                return;
            }
            if (player.getClass().equals(SystemVideoPlayer.class)
                    && !AppSettings.getInstance().isSystemPlayerEnabled()) {
                ToastUtil.show(getApplicationContext(), R.string.player_download_speed_off);
                return;
            }
            if (player.getClass().equals(SystemVideoPlayer.class)) {
                showSpeedDialog();
            } else {
                if (isSpeedSupported()) {
                    if (speedPopup != null && speedPopup.isShowing()) {
                        dismissSpeedPopup();
                    } else {
                        showSpeedPopup();
                    }
                } else {
                    ToastUtil.show(getApplicationContext(),
                            R.string.player_device_not_support_speed);
                }
            }
        }
    }

    private void showSpeedDialog() {
        if (context != null && !isFinishing()) {
            // Playback pauses before the confirmation appears; speedDialogListener handles both
            // buttons.
            pausePlayback();
            speedDialog = new AlertDialog.Builder(context).setMessage("如果视频卡顿，请在播放设置中恢复使用系统播放器")
                    .setTitle("您确定使用变速播放器吗？").setNegativeButton("取消", speedDialogListener)
                    .setPositiveButton("确定", speedDialogListener).create();
            speedDialog.show();
        }
    }

    private void dismissSpeedDialog() {
        if (context != null && speedDialog != null) {
            speedDialog.dismiss();
            speedDialog = null;
        }
    }

    private void showSpeedPopup() {
        // The popup is created lazily and shown at the bottom right only when not already showing.
        // dismissSpeedPopup clears it so the next call rebuilds it.
        if (speedPopup == null) {
            speedPopup = new SpeedPopup(context, speedPopupListener);
        }
        if (!speedPopup.isShowing()) {
            View layout = findViewById(R.id.fl_player_layout);
            speedPopup.showAtLocation(layout, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        }
    }

    /**
     * 取消播放速度显示对话框
     */
    final void dismissSpeedPopup() {
        try {
            // An IllegalArgumentException thrown by dismiss is caught and printed, so closing the
            // popup never propagates that exception.
            if (speedPopup != null && speedPopup.isShowing()) {
                speedPopup.dismiss();
                speedPopup = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override protected void onTouchGestureEnd(BasePlayerActivity.TouchType touchType) {
        // Volume gestures record VOLUME with a "start-end" percent string such as "40-70" in the
        // volume slot. Brightness gestures record SET_COLOR with the range in the next slot.
        volumeBrightnessFrame.setVisibility(View.GONE);
        if (touchType == BasePlayerActivity.TouchType.VolumeTouch) {
            String vVolumeRange = volumeRange[0] + "-" + volumeRange[1];
            try {
                StudyTracker.record(UserSession.getUserId(), cwareId,
                        playState.getCurrentVideo().getVideoId(), TrackAction.VOLUME,
                        player.getCurrentPosition() / 1000 + "", "", "", vVolumeRange, "", getPlayType());
            } catch (Exception ex) {
                DebugMode.error(logTag, ex.toString());
            }
        } else if (touchType == BasePlayerActivity.TouchType.BrightTouch) {
            String vVolumeRange = brightnessRange[0] + "-" + brightnessRange[1];
            try {
                StudyTracker.record(UserSession.getUserId(), cwareId,
                        playState.getCurrentVideo().getVideoId(), TrackAction.SET_COLOR,
                        player.getCurrentPosition() / 1000 + "", "", "", "", vVolumeRange, getPlayType());
            } catch (Exception exception) {
                DebugMode.error(logTag, exception.toString());
            }
        }
        // Only a positive seek target is applied, and it is zeroed afterwards so a later volume or
        // brightness gesture cannot apply it again.
        if (seekTarget > 0) {
            applySeek();
            seekTarget = 0;
        }
        resetSeek();
    }

    @Override protected void onSeekScroll(float currentRatio) {
        // The scroll ratio is scaled down five times, so a full-width drag (ratio 1.0) moves 20%
        // of the duration.
        fastSeek(currentRatio / 5);
    }

    @Override protected void onVolumeChanged(int value, int max) {
        volumeBrightnessFrame.setVisibility(View.VISIBLE);
        infoText.setText("声音");
        valueText.setText(value + "/" + max);
        // volumeRange is reset to -1 in resetSeek when a gesture ends, so each gesture records
        // its own start value.
        if (volumeRange[0] == -1) {
            // Percent uses integer division, so value 7 of max 15 gives 46. The first event of a
            // gesture sets both ends and later ones move only the end.
            volumeRange[0] = value * 100 / max;
            volumeRange[1] = value * 100 / max;
        } else {
            volumeRange[1] = value * 100 / max;
        }
    }

    @Override protected void onBrightnessChanged(int value, int max) {
        volumeBrightnessFrame.setVisibility(View.VISIBLE);
        infoText.setText("亮度");
        valueText.setText(value + "/" + max);
        // Same start/end scheme as onVolumeChanged, kept in brightnessRange and reported in
        // onTouchGestureEnd.
        if (brightnessRange[0] == -1) {
            brightnessRange[0] = value * 100 / max;
            brightnessRange[1] = value * 100 / max;
        } else {
            brightnessRange[1] = value * 100 / max;
        }
    }

    @Override protected void onSeekBarStopTracking(SeekBar seekBar) {
        // Runs only for a prepared player. It records the drag from the current second to the
        // bar's second, then seeks and syncs the paper.
        if (player.isPrepared()) {
            try {
                StudyTracker.record(UserSession.getUserId(), cwareId,
                        playState.getCurrentVideo().getVideoId(), TrackAction.DRAG,
                        player.getCurrentPosition() / 1000 + "", seekBar.getProgress() / 1000 + "", "",
                        "", "", getPlayType());
            } catch (Exception ex) {
                DebugMode.error(logTag, ex.toString());
            }
            player.seekTo(seekBar.getProgress());
            syncPaperPosition();
        }
    }

    @Override protected void onSeekBarStartTracking(SeekBar seekBar) {
    }

    @Override protected void onSeekBarProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            // Updates the time text on every change, whether from the user or from updateSeekBar.
            // Any exception, such as no player yet, is ignored.
            progressText.setText(TimeUtil.formatSeconds(progress / 1000) +
                    "/" + TimeUtil.formatSeconds(player.getDuration() / 1000));
            progressText.invalidate();
        } catch (Exception ex) {
        }
    }

    @Override protected void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override protected void onSurfaceCreated(SurfaceHolder holder) {
        // The new surface is attached first, then the listener is told state -3, and then the
        // current lecture is loaded. Each new surface therefore reloads the lecture.
        this.surfaceHolder = holder;
        player.setSurfaceView(surfaceView);
        player.setSurfaceHolder(surfaceHolder);
        DebugMode.info(logTag, "surfaceCreated............");
        if (playerStateListener != null) {
            playerStateListener.onStateChanged(-3);
        }
        loadCurrentVideo();
    }

    @Override protected void onSurfaceDestroyed(SurfaceHolder holder) {
        DebugMode.info(logTag, "surfaceDestroyed..........");
        // The listener is told state -2 and the player is stopped, since it can no longer draw.
        if (playerStateListener != null) {
            playerStateListener.onStateChanged(-2);
        }
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Handles download broadcasts by their "cmd" extra, -1 when absent. Every change is applied to
     * the current lecture's VideoItem, and no lecture id is read from the intent.
     */
    public class DownloadReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("cmd", -1);
            // The field is replaced by the downloader from DownloadManagerHolder, so later calls in
            // this activity use that instance instead of the one built in initData.
            downloadManager = DownloadManagerHolder.getInstance();
            VideoItem curVideo = playState.getCurrentVideo();
            if (curVideo == null) {
                return;
            }
            switch (type) {
                // cmd 0: a lecture whose status is above 1 is set to 4. A toast appears only when
                // the network is down.
                case 0:// 全部中断
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        ToastUtil.show(context, "网络异常，取消全部下载");
                    }
                    if (curVideo.getDownloadStatus() > 1) {
                        curVideo.setDownloadStatus(4);
                    }
                    break;
                // cmd 8: the lecture is marked complete with downloaded size equal to total, and
                // its local path is read back from VideoDao.
                case 8:
                    curVideo.setDownloadedSize(curVideo.getTotalSize());
                    curVideo.setDownloadStatus(1);
                    String downloadPath =
                            VideoDao.queryDownloadPath(cwareId, curVideo.getVideoId());
                    curVideo.setDownloadPath(downloadPath);
                    break;
                case -1:
                    // cmd -1: errorType 11 to 15 each show their own toast. Whatever the type, the
                    // line after this switch leaves the status at 4.
                    int errorType = (Integer) intent.getSerializableExtra("errorType");
                    switch (errorType) {
                        case 11:
                            ToastUtil.show(context, "下载完成处理异常，请尝试在【下载设置】中开启备用下载通道");
                            curVideo.setDownloadStatus(4);
                            break;
                        case 12:
                            ToastUtil.show(context, "下载超时");
                            curVideo.setDownloadStatus(3);
                            break;
                        case 13:
                            ToastUtil.show(context, "下载失败");
                            curVideo.setDownloadStatus(4);
                            break;
                        case 14:
                            ToastUtil.show(context, "下载地址或存储路径为空");
                            curVideo.setDownloadStatus(4);
                            break;
                        case 15:
                            ToastUtil.show(context, "默认下载路径所在SD卡空间不足");
                            curVideo.setDownloadStatus(4);
                            break;
                        default:
                            curVideo.setDownloadStatus(4);
                            break;
                    }
                    curVideo.setDownloadStatus(4);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Writes download progress into the download table keyed by cwareID and _id, and
     * post-processes finished files.
     */
    private class PlayDownloadCallback implements DownloadCallback {
        @Override public void onProgress(DownloadIndex data, int downloadedSize) {
            // Progress and size updates are separate statements, so the row can hold a partial
            // size before the total is known.
            String update1 =
                    "update download set downloadsize = ? where cwareID = ? and _id = ?";
            Object[] objects = { downloadedSize, data.getCwareId(), data.getId() };
            DBHelper.getInstance().execSQL(update1, objects);
        }

        @Override public void onSizeUpdate(DownloadIndex data, int total) {
            String update1 = "update download set size = ? where cwareID = ? and _id = ?";
            Object[] objects = { total, data.getCwareId(), data.getId() };
            DBHelper.getInstance().execSQL(update1, objects);
        }

        @Override public void onComplete(DownloadIndex data) {
            // Completion copies size into downloadsize in SQL and sets isdownload to 1 in one
            // statement.
            String update1 = "update download set downloadsize = size,isdownload = 1 where cwareID = ? and _id = ?";
            Object[] objects = { data.getCwareId(), data.getId() };
            DBHelper.getInstance().execSQL(update1, objects);
        }

        /**
         * Returning true reports failure: a zip unpack result other than 1, a failed encryption,
         * or an exception while encrypting.
         */
        @Override public boolean onFileDownloaded(File file, DownloadIndex data) {
            boolean flag = false;
            if (file.getName().contains(".zip")) {
                DebugMode.info(logTag, "下载完成，下载的是zip需要解压");
                String filePath = file.getAbsolutePath();
                // The zip path looks up the course ware id for this download's id and unpacks with
                // the device key. Any result other than 1 counts as failure.
                String cwareId = DownloadDao.getCwareId(data.getCwareId());
                String password = KeyUtil.getKey(context);
                int result =
                        ActivationChecker.unpack(context, filePath, cwareId, password);
                if (result != 1) {
                    flag = true;
                }
            } else {
                DebugMode.info(logTag, "下载完成，下载的不是zip需要处理");
                String cwareUrl = DownloadDao.getCwareUrl(data.getCwareId());
                // A PaperDownloader is constructed for the directory that holds the downloaded
                // file, using the course ware URL stored for this download.
                new PaperDownloader(context, cwareUrl, data, file.getParentFile().getPath());
                // A download that is not a zip is encrypted with the device key into videofile.dat
                // in the same directory. The plain file is deleted only when encryption succeeds.
                File datFile = new File(file.getParent(), "videofile.dat");
                // The input stream is closed in finally, so a failing encrypt call does not leave
                // the file open. The exception then sets the failure flag.
                try {
                    InputStream inputStream = new FileInputStream(file);
                    boolean result;
                    try {
                        result =
                                FileCipher.encrypt(inputStream, datFile,
                                        KeyUtil.getKey(context));
                    } finally {
                        inputStream.close();
                    }
                    if (result) {
                        FileUtil.delete(file.getAbsolutePath());
                        new File(file.getParent(), file.getName()).renameTo(new File(
                                file.getParent(), "videofile.mp4"));
                    } else {
                        flag = true;
                    }
                } catch (Exception e) {
                    DebugMode.info(logTag, "加密解密失败");
                    e.printStackTrace();
                    flag = true;
                }
            }
            return flag;
        }

        @Override public boolean canDownload() {
            // Downloads are refused only when the device is off wifi and the wifi-only download
            // setting is on.
            return !(!NetworkUtil.isWifi(context)
                    && DownloadSettings.isWifiOnlyDownload());
        }
    }
}

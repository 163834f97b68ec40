/*
 * Base for the course players: it chooses between online streaming and decrypted offline playback,
 * and it drives host-selection retries for online URLs. openVideo resets the player and then takes
 * one of two paths. Online, it calls fetchPlayUrl, whose priority-IP listeners build the play URL
 * and call startPlayback. Offline, it checks the local files and calls playDownloadedVideo.
 * resolvePlayUrl tries a stored priority IP once; otherwise it walks the '#'-separated ipList
 * through playNextIp, advancing ipIndex per attempt until it reports 4099. Offline decryption
 * failures retry with a saved paperId and then fall back to re-downloading through downloadTask,
 * which plays the result. Listeners in this package read and write playUrl, priorityIp and ipList
 * directly.
 */
package com.obdera.classroom.cdelplayer;

import android.app.Activity;
import android.media.AudioManager;

import com.obdera.baseplayer.BasePlayer;
import com.obdera.classroom.ClassroomResources;
import com.obdera.classroom.cdelplayer.request.IpListRequest;
import com.obdera.classroom.cdelplayer.util.VideoDecryptor;
import com.obdera.classroom.cwarepackage.Cware;
import com.obdera.classroom.cwarepackage.download.DownloadUrls;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.app.Preference;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.util.UrlUtil;
import com.obdera.frame.widget.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import javax.crypto.BadPaddingException;

/**
 * 播放器基类
 */

public abstract class CdelPlayerBase extends BasePlayer {

    /**
     * Field initializers such as baseUrl = "" run after super() and before these assignments, so
     * the configured value replaces the declared default.
     */
    protected CdelPlayerBase(Activity activity, int type) {
        super(activity, type);
        baseUrl = ConfigManager.getInstance().getProperties().getProperty("priorityipapi");
        // A saved paperId is stored under this prefix plus the courseware id, and
        // playDownloadedVideo reads it back when decryption fails.
        downloadKeyPrefix = "paperId_";
    }

    /**
     * 日志标签
     */
    String logTag = "CdelBasePlayer";

    /**
     * 视频播放地址
     */
    protected String playUrl = "";

    /**
     * 保存paperId时使用的键前缀
     */
    protected String downloadKeyPrefix;

    /**
     * 优先使用的ip
     */
    String priorityIp;

    /**
     * IP列表索引
     */
    protected int ipIndex = 0;

    /**
     * 是否正在加载
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * 设置加载状态
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * 正在加载
     */
    protected boolean loading = false;

    /**
     * Endpoint for the priority-IP request sent by fetchPlayUrl; the constructor replaces this
     * default.
     */
    protected String baseUrl = "";

    /**
     * Set by openVideo. deleteVideoFile and the re-download path read its path and id, so
     * openVideo must run before them.
     */
    protected Cware ware;

    protected int mode = 1;

    /**
     * IP地址列表
     */
    protected String ipList;

    /**
     * 在线播放时的请求处理
     */
    protected void fetchPlayUrl(String cwareId, String paperId) {
        // 获取当前网络状态
        boolean netFlag = NetworkUtil.isNetworkAvailable(activity);
        // Without a network no request is queued and no play attempt follows. Otherwise the
        // request time is captured once and handed to both listeners, so the URL they build
        // carries the time the request was sent, not the time it was answered.
        if (!netFlag) {// 无网络状态
            hideLoading();// 隐藏加载界面
            if (playerListener != null) {
                playerListener.onError(4097);// 触发错误事件，无网络
            }
        } else {// 网络正常时
            // 获取当前系统时间
            String requestTime = DateUtil.format(new Date());
            // 直接获取一个桢ip
            IpListRequest jsonRequest = new IpListRequest(baseUrl,
                    new PriorityIpResponseListener(this, cwareId, paperId, requestTime),
                    new PriorityIpErrorListener(this, cwareId, paperId, requestTime));
            // 使用第三方volley，放入队列中所有请求
            BaseApplication.getInstance().addToRequestQueue(jsonRequest, logTag);
        }
    }

    /**
     * Stores the URL as playUrl before anything else, so a later resolvePlayUrl or playNextIp
     * swaps the host of this URL. Nothing plays if the activity is gone. An empty URL reports -1,
     * and a failing play() is only logged; in both cases the method returns before the volume
     * stream is switched.
     */
    final void startPlayback(String url) {
        // 开始在线播放
        online = true;
        // 删除离线视频文件
        deleteVideoFile();
        // 得到播放地址
        playUrl = url;
        // 判断activity是否销毁
        if ((activity != null) && (!activity.isFinishing())) {
            // 判断播放地址是否为空
            if (StringUtil.isEmpty(url)) {
                // 播放地址为空时
                playerListener.onError(-1);
                DebugMode.error(logTag, "播放地址是空的" + url);
                return;
            } else {// 播放地址正确时
                try {
                    // 调用播放方法
                    play(url);
                } catch (Exception e) {
                    // 出现异常时
                    DebugMode.error(logTag, e.toString());
                    e.printStackTrace();
                    return;
                }
            }
            // 调整音量为媒体类型
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Offline path. It sets online to false and re-checks the files with isVideoFileExists, which
     * reports its own errors. It then deletes the earlier decrypted mp4 and decrypts videofile.dat
     * with paperId as the key. On success it plays videofile.mp4 from the same directory.
     */
    final void playDownloadedVideo(final Cware ware,
                                   String cwareUrl, String paperId) {
        // 离线播放
        online = false;
        // 判断课件视频文件是否存在
        boolean isFile = isVideoFileExists(cwareUrl);
        // The check above has already notified the listener when the files are missing, so no
        // further message is given here.
        if (!isFile) {
            return;
        }
        // 判断activity是否销毁
        if ((activity != null) && (!activity.isFinishing())) {
            // 判断文件目录地址是否为空
            if (StringUtil.isEmpty(cwareUrl) || StringUtil.isEmpty(paperId)) {
                ToastUtil.show(activity.getApplicationContext(),
                        "读取下载课件失败！");
            } else {
                // 删除离线视频文件
                deleteVideoFile();
                // Repeats the sdcard0/sdcard1 swap from isVideoFileExists, because that method
                // does not return the path it found. Example: if the .../sdcard0/x directory has
                // no videofile.dat, cwareUrl becomes .../sdcard1/x, and both decryption and
                // playback use that directory.
                try {
                    // 得到课件播放文件路径+文件名
                    String filePath = cwareUrl + File.separator + "videofile.dat";
                    // 判断文件是否存在
                    if (!new File(filePath).exists()) {
                        // 不存在时,更改路径
                        if (cwareUrl.contains("sdcard0")) {
                            cwareUrl = cwareUrl.replace("sdcard0",
                                    "sdcard1");
                        } else if (cwareUrl.contains("sdcard1")) {
                            cwareUrl = cwareUrl.replace("sdcard1",
                                    "sdcard0");
                        }
                    }
                    // 判断是否成功
                    boolean flag = VideoDecryptor.decrypt(activity, cwareUrl, paperId);
                    // A false result from decrypt shows nothing and calls no listener.
                    if (flag) {
                        // 调整音量为媒体类型
                        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                        play(cwareUrl
                                + File.separator
                                + "videofile.mp4");
                    }
                } catch (BadPaddingException e) {
                    // A padding failure means this paperId did not decrypt the file. Example: for
                    // ware id 7 the saved id is read from key paperId_7. If it is non-empty and
                    // differs from the id just tried, the method retries with it. That retry
                    // passes the saved id, so a second failure goes to the else branch instead of
                    // recursing again.
                    e.printStackTrace();
                    DebugMode.error(logTag,
                            "读取下载课件失败！" + e.toString());
                    // 键前缀+课件id
                    String tmpKey = downloadKeyPrefix + ware.getId();
                    // 读取已保存的paperId
                    String pId = Preference
                            .getInstance().getString(tmpKey, "");
                    if (StringUtil.isNotEmpty(pId) && !pId.equals(paperId)) {
                        playDownloadedVideo(ware, cwareUrl, pId);
                    } else {
                        // With a network, playUrl is rebuilt as the courseware's download URL, and
                        // downloadTask runs on a new thread to fetch the file and play it with a
                        // fresh paperId. Offline, only the not-found-decrypt-file toast is shown.
                        if (NetworkUtil.isNetworkAvailable(activity)) {
                            playUrl = DownloadUrls
                                    .buildUrl(ware, ware.getVideoId(), "");
                            DebugMode.info(logTag, playUrl);
                            new Thread(downloadTask).start();
                        } else {
                            ToastUtil.show(
                                    activity,
                                    ClassroomResources.StringResources.player_error_not_found_decrypt_file);
                        }
                    }
                } catch (IOException e) {
                    // An IOException is shown to the user with the not-found-file string.
                    DebugMode.error(logTag, e.toString());
                    ToastUtil.show(activity,
                            ClassroomResources.StringResources.player_error_not_found_file);
                } catch (Exception e) {
                    // Any other exception is printed and a read failure toast is shown.
                    e.printStackTrace();
                    ToastUtil.show(activity.getApplicationContext(),
                            "读取下载课件失败！");
                }
            }
        }
    }

    /**
     * 下载课件后播放
     */
    protected Runnable downloadTask = new DownloadRunnable(this);

    /**
     * A non-empty priorityIp is used once in place of the current playUrl's host and then cleared,
     * so the next call goes to the IP list instead.
     */
    public void resolvePlayUrl() {
        if (StringUtil.isNotEmpty(priorityIp)) {
            String ipUrl = StringUtil.replaceHost(playUrl, priorityIp);
            DebugMode.info(logTag, "ip地址=" + ipUrl);
            startPlayback(ipUrl);// 立即开始播放
            // Cleared after startPlayback so a repeated call does not retry the same host.
            priorityIp = "";// 重置优先ip地址
        } else {
            loadIpList();// 获取IP地址列表
        }
    }

    /**
     * 获取IP地址列表
     */
    private void loadIpList() {
        // 获取当前网络状况
        boolean isNet = NetworkUtil.isNetworkAvailable(activity);
        // Offline handling here matches fetchPlayUrl: loading is hidden and 4097 is reported.
        if (!isNet) {// 无网络
            // 隐藏主加载界面
            hideLoading();
            // 提示无网络
            if (playerListener != null) {
                playerListener.onError(4097);// 触发错误事件，无网络
            }
            // Past this point ipList acts as a cache. Once IpListResponseListener has stored a
            // non-empty list, later calls reuse it and only ipIndex moves; otherwise the list is
            // requested from the server.
            return;
        }
        // 拼接获取IP列表的url
        final String url = UrlUtil.getIpListUrl(activity);
        // 如果已存过IP列表，直接开始播放
        if (StringUtil.isNotEmpty(ipList)) {
            // 开始播放
            playNextIp(ipList);
        } else { // 没有存过IP列表
            // 构建请求，从线上获取ip地址
            IpListRequest request = new IpListRequest(url,
                    new IpListResponseListener(this), new IpListErrorListener(this));
            // 使用第三方volley，放入队列中所有请求
            BaseApplication.getInstance().addToRequestQueue(request, logTag);
        }
    }

    /**
     * Tries the host at ipIndex and advances the index before playing. Example: for "a#b" with
     * ipIndex 0, the first call plays with host a and leaves ipIndex at 1, and the second plays b
     * and leaves it at 2. The third finds 2 not below 2, hides loading and reports 4099. An empty
     * list ends the same way.
     */
    protected void playNextIp(String ipList) {
        if (StringUtil.isNotEmpty(ipList)) {
            DebugMode.info(logTag, ipList);
            String[] ipArray = ipList.split("#");
            // 当播放IP数量小于IP列表长度，则将IP值赋值给播放地址
            if (ipIndex < ipArray.length) {
                // 获取IP地址数组中的IP地址
                String playIp = ipArray[ipIndex];
                // 将IP地址拼进地址URL中
                String ipUrl = StringUtil.replaceHost(playUrl, playIp);
                // IP播放索引加1
                ipIndex++;
                // The logged index is already incremented, so attempts are counted from 1.
                DebugMode.info(logTag, "第" + ipIndex + "次ip，地址" + ipUrl);
                // 开始在线播放
                startPlayback(ipUrl);
            } else {// IP列表已全部尝试
                // 隐藏主加载界面
                hideLoading();
                // 触发播放失败事件，服务器故障
                if (playerListener != null) {
                    playerListener.onError(4099);
                }
            }
        } else {
            // 隐藏主加载界面
            hideLoading();
            // 触发播放失败事件，服务器故障
            if (playerListener != null) {
                playerListener.onError(4099);
            }
        }
    }

    /**
     * 打开视频文件
     *
     * @param cware     课件信息
     * @param isOnline  是否为线上播放
     * @param paperId   离线播放时使用的课件试卷Id
     * @param onlineUrl 在线播放URL地址
     * @param key       在线请求播放地址时使用的参数
     */
    public void openVideo(Cware cware, boolean isOnline,
                          String paperId, String onlineUrl, String key) {
        // ware, cwarePath and playUrl are assigned before the destroyed check, so they change even
        // on a destroyed player.
        this.ware = cware;
        // 课件缓存地址
        cwarePath = cware.getPath();
        this.playUrl = onlineUrl;
        // 播放器未销毁
        if (!destroyed) {
            // 重置播放器状态
            resetPlayer();
            prepared = false;
            // Online: onlineUrl and key become fetchPlayUrl's cwareId and paperId arguments, which
            // the priority listeners pass on to PlayUrlBuilder. An empty onlineUrl reports -6
            // instead.
            if (isOnline) {
                // 判断播放地址是否为空
                if (StringUtil.isNotEmpty(this.playUrl)) {
                    // 在线播放
                    fetchPlayUrl(this.playUrl, key);
                } else {
                    // 播放地址为空，通知准备失败
                    if (playerListener != null) {
                        playerListener.onError(-6);
                    }
                }
            } else {
                // Offline: when the files are missing, isVideoFileExists has already notified the
                // listener, so nothing more happens.
                if (isVideoFileExists(cwarePath)) {
                    // 离线播放
                    DebugMode.info(logTag, "从本地加载音视频");
                    // 离线状态下播放
                    playDownloadedVideo(cware, cwarePath, paperId);
                }
            }
        }
    }

    /**
     * Returns true when the encrypted videofile.dat is found under the directory, or under the same path with
     * sdcard0 and sdcard1 swapped. The swapped path is not returned, so callers repeat the swap.
     * On failure it also reports to the listener: -6 for a missing directory or file, -1 for an
     * empty path. An exception returns false with only a log entry.
     */
    public boolean isVideoFileExists(String mCwareUrl) {
        // 默认标记为已下载完成
        boolean isDownloaded = true;
        try {
            // 判断地址是否为空
            if (StringUtil.isNotEmpty(mCwareUrl)) {
                // 转换为文件对象
                File cwarePath = new File(mCwareUrl);
                // 判断文件是否存在
                if (cwarePath.exists() && cwarePath.isDirectory()) {
                    // 获取文件路径
                    String filePath = mCwareUrl + File.separator
                            + "videofile.dat";
                    File videoFile = new File(filePath);
                    // 判断文件是否存在
                    if (videoFile.exists() && videoFile.isFile()) {
                        // 文件路径正确时
                    } else {
                        // 文件路径不正确时,改路径
                        if (mCwareUrl.contains("sdcard0")) {
                            // replace changes every sdcard0 in the path to sdcard1, or the
                            // reverse. A path containing neither name is checked again unchanged,
                            // and then fails with -6.
                            mCwareUrl = mCwareUrl.replace(
                                    "sdcard0",
                                    "sdcard1");
                        } else if (mCwareUrl.contains("sdcard1")) {
                            mCwareUrl = mCwareUrl.replace(
                                    "sdcard1",
                                    "sdcard0");
                        }
                        // 修改后的文件路径
                        String changePath = mCwareUrl + File.separator
                                + "videofile.dat";
                        File videoFileChanged = new File(changePath);
                        // 判断改路径上文件是否存在
                        if (videoFileChanged.exists() && videoFileChanged.isFile()) {
                            // 文件路径正确时
                        } else {
                            // 文件不存在
                            isDownloaded = false;
                            if (playerListener != null) {
                                playerListener.onError(-6);// 通知准备失败
                            }
                        }
                    }
                } else {
                    // 文件不存在
                    isDownloaded = false;
                    if (playerListener != null) {
                        playerListener.onError(-6);// 通知准备失败
                    }
                }
            } else {
                // 文件路径为空
                isDownloaded = false;
                if (playerListener != null) {
                    playerListener.onError(-1);
                }
            }
        } catch (Exception e) {
            isDownloaded = false;
            DebugMode.error(logTag, e.toString());
        }
        return isDownloaded;
    }

    /**
     * 删除课件目录下的视频文件
     */
    public void deleteVideoFile() {
        // 判断当前是在线还是离线状态
        if (!online) {// 离线播放时
            // Deletes only videofile.mp4 under the current courseware path and leaves the
            // encrypted videofile.dat in place. In online mode nothing is deleted.
            FileUtil
                    .delete((ware.getPath() + File.separator + "videofile.mp4"));
        }

    }

}

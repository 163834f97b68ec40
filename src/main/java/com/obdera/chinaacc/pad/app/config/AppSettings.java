/*
 * Keeps user and app settings in one private SharedPreferences file, reached through a lazily
 * built singleton. Many public methods are aliases that read or write the same key, so a change to
 * a key reaches every alias. Per-user and per-exam values use the key prefix plus the id. Every
 * write uses commit, so it completes before the call returns.
 */
package com.obdera.chinaacc.pad.app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.classroom.cwarepackage.download.DownloadSettings;
import com.obdera.frame.activity.BaseApplication;

/**
 * 应用设置与用户相关的持久化数据，保存在 SharedPreferences 中。
 */
public class AppSettings {

	private static final String PREFS_NAME = "app_settings";
	/**
	 * Created on the first getInstance call; the method is synchronized so that two threads cannot
	 * build two instances.
	 */
	private static AppSettings instance;

	private final SharedPreferences prefs;

	private AppSettings(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized AppSettings getInstance() {
		if (instance == null) {
			// Uses the application context, so the singleton holds no Activity.
			instance = new AppSettings(BaseApplication.getInstance().getApplicationContext());
		}
		return instance;
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public String readString(String key, String defValue) {
		return getString(key, defValue);
	}

	public void saveString(String key, String value) {
		// commit writes to disk on the calling thread; its boolean result is ignored.
		prefs.edit().putString(key, value).commit();
	}

	public void writeString(String key, String value) {
		saveString(key, value);
	}

	private boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	private void saveBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	// 当前用户
	public String getUid() {
		// An empty string means no user is stored.
		return getString("uid", "");
	}

	public String getUserId() {
		return getUid();
	}

	public void setUid(String uid) {
		saveString("uid", uid);
	}

	public void setCurrentUid(String uid) {
		setUid(uid);
	}

	public void setUserIcon(String uid, String iconUrl) {
		// The key is the prefix joined with uid, so each user has a separate entry; getAvatarUrl
		// reads the same key.
		saveString("user_icon_" + uid, iconUrl);
	}

	public void saveUserIcon(String uid, String iconUrl) {
		setUserIcon(uid, iconUrl);
	}

	public String getAvatarUrl(String uid) {
		return getString("user_icon_" + uid, "");
	}

	public void setAutoLogin(boolean autoLogin) {
		saveBoolean("auto_login", autoLogin);
	}

	public boolean isAutoSync() {
		// Defaults to true when nothing was saved.
		return getBoolean("auto_sync", true);
	}

	public void setLoginTime(long time) {
		prefs.edit().putLong("login_time", time).commit();
	}

	/** 距本次登录时间的秒数。 */
	public long getOnlineDuration() {
		long loginTime = prefs.getLong("login_time", 0L);
		// A time that was never saved reads as 0 and gives 0 seconds.
		if (loginTime <= 0) {
			return 0;
		}
		// Integer division truncates: a login 2500 ms ago gives 2 seconds.
		return (System.currentTimeMillis() - loginTime) / 1000;
	}

	// 密钥与配置
	public String getPrivateKey() {
		// getKey and getPersonalKey return this same value.
		return getString("private_key", "");
	}

	public String getKey() {
		return getPrivateKey();
	}

	public String getPersonalKey() {
		return getPrivateKey();
	}

	public void setPrivateKey(String privateKey) {
		saveString("private_key", privateKey);
	}

	public String getConfigValue() {
		return getString("config_value", "");
	}

	public String getAnalysisConfig() {
		return getString("analysis_config", "");
	}

	// 播放设置
	public boolean isPlayOptionEnabled() {
		// The same flag is read by isWifiOnly and isWifiOnlyPlay.
		return getBoolean("play_option", false);
	}

	public void setOptionEnabled(boolean enabled) {
		saveBoolean("play_option", enabled);
	}

	public boolean isDownloadOptionEnabled() {
		return getBoolean("download_option", false);
	}

	/**
	 * Writes the flag that isDownloadOptionEnabled reads.
	 */
	public void setSwitchEnabled(boolean enabled) {
		saveBoolean("download_option", enabled);
	}

	public boolean isUseSystemPlayer() {
		return getBoolean("use_system_player", false);
	}

	public boolean isSystemPlayerEnabled() {
		return isUseSystemPlayer();
	}

	public void setUseSystemPlayer(boolean use) {
		saveBoolean("use_system_player", use);
	}

	public boolean isRgbDisplayDisabled() {
		return getBoolean("rgb_display_disabled", false);
	}

	/** 设置页画面色彩开关取消选中时为true：保存的是“关闭”标记，由isRgbDisplayDisabled读取。 */
	public void setToggleEnabled(boolean disabled) {
		// The argument is stored as is, so passing true turns the RGB display off.
		saveBoolean("rgb_display_disabled", disabled);
	}

	/** 视频解码显示类型：RGB 显示开启为 1，关闭为 0。 */
	public int getVideoDecodeType() {
		// The stored flag is inverted: not disabled gives 1, disabled gives 0.
		return isRgbDisplayDisabled() ? 0 : 1;
	}

	public String getPlayVideoType() {
		// Stored as a string, with "0" when unset.
		return getString("hd_video", "0");
	}

	public void setHdVideo(String hd) {
		saveString("hd_video", hd);
	}

	public int getPlayMode() {
		return prefs.getInt("play_mode", 0);
	}

	public int getPlayMediaType() {
		return getPlayMode();
	}

	public void setPlayMode(int mode) {
		prefs.edit().putInt("play_mode", mode).commit();
	}

	public float getPlaySpeed() {
		return prefs.getFloat("play_speed", 1.0f);
	}

	public void setPlaySpeed(float speed) {
		prefs.edit().putFloat("play_speed", speed).commit();
	}

	/** 仅在wifi下播放，即设置页的播放选项。 */
	public boolean isWifiOnly() {
		return isPlayOptionEnabled();
	}

	public boolean isWifiOnlyPlay() {
		return isWifiOnly();
	}

	// 下载与导入路径
	public int getDownloadMode() {
		// Comes from DownloadSettings, not from this preferences file.
		return DownloadSettings.getDownloadMediaType();
	}

	public String getImportPath(String defPath) {
		// Returns defPath until a path has been saved; resolveRootDir gives the same result.
		return getString("import_path", defPath);
	}

	public String resolveRootDir(String defPath) {
		return getImportPath(defPath);
	}

	public void setImportPath(String path) {
		saveString("import_path", path);
	}

	// 答疑
	public void saveFreeFaqCount(String uid, String count) {
		saveString("free_faq_count_" + uid, count);
	}

	public String getFreeAskTimes(String uid) {
		// getFaqCount, getFaqState and getPurchaseState all return this stored string.
		return getString("free_faq_count_" + uid, "");
	}

	public String getFaqCount(String uid) {
		return getFreeAskTimes(uid);
	}

	public String getFaqState(String uid) {
		return getFreeAskTimes(uid);
	}

	public String getPurchaseState(String uid) {
		return getFreeAskTimes(uid);
	}

	/** 尚未取得免费答疑次数时需要购买。 */
	public boolean needsPurchase(String uid) {
		// An empty or missing count means purchase is needed; isFaqDisabled and isPurchaseExpired
		// give the same answer.
		return getFreeAskTimes(uid).length() == 0;
	}

	public boolean isFaqDisabled(String uid) {
		return needsPurchase(uid);
	}

	public boolean isPurchaseExpired(String uid) {
		return needsPurchase(uid);
	}

	public boolean isAutoResend(String uid) {
		return getBoolean("auto_resend_" + uid, false);
	}

	public boolean hasPendingSubmit(String uid) {
		return getBoolean("pending_submit_" + uid, false);
	}

	public void setRefreshState(String examId, boolean show) {
		// isAuthorized reads this same key, defaulting to false.
		saveBoolean("refresh_state_" + examId, show);
	}

	public boolean isAuthorized(String examId) {
		return getBoolean("refresh_state_" + examId, false);
	}
}

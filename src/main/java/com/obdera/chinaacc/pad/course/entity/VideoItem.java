/*
 * Holds one courseware video's catalogue data (ids, name, length, order, chapter and six media
 * URLs) together with its local download state, play progress, favourite flag and list selection
 * flag. It is Serializable, so an instance can be written whole with Java serialization. Many
 * getters and setters are aliases that read or write the same field under another name, so a value
 * set through one name is seen through all of its aliases. A few members derive a value instead:
 * isCollected tests favorite, getMediaLength turns length into text, and setPlayProgress truncates
 * a double.
 */
package com.obdera.chinaacc.pad.course.entity;

/** A video of a courseware, with its download and study state. */
public class VideoItem implements java.io.Serializable {

	/**
	 * Fixed serial version. Changing it makes Java serialization reject instances that were
	 * written with the old value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Also read and written as the node id. DownloadAdapter pairs it with cwareId to build the
	 * DownloadIndex it looks up in the running download list.
	 */
	private String videoId;
	private String cwareId;
	private String videoName;
	/**
	 * getMediaLength returns this as decimal text, e.g. 1800 gives "1800".
	 */
	private int length;
	/**
	 * Also returned by getExtra.
	 */
	private String videoOrder;
	/**
	 * Also returned by getMainLevelId.
	 */
	private String chapterId;
	/**
	 * The URL getters by other names map as follows: getMobileUrl returns videoUrl,
	 * getTabletPadUrl returns videoHdUrl and getMp3Url returns audioUrl.
	 */
	private String videoUrl;
	private String audioUrl;
	private String videoHdUrl;
	/**
	 * The three zip URLs are what getBakMobileUrl, getBackTabletPadUrl and getBackMp3Url return.
	 */
	private String zipVideoUrl;
	private String zipAudioUrl;
	private String zipVideoHDUrl;
	private String videoType;
	/**
	 * getVideoSign, getFreeFlag and getTrialFlag all return this same value.
	 */
	private String demoType;
	private int type;
	/**
	 * DownloadAdapter reads 1 as downloaded, 3 as timed out and 4 as paused with progress. Any
	 * other value reads as not downloaded unless the video is in the running list.
	 * getDownloadStatus and setDownloadStatus share this field.
	 */
	private int downloadState;
	private String path;
	private String downloadUrl;
	/**
	 * DownloadAdapter treats this as bytes, dividing by 1024 twice for megabytes. A value of zero
	 * or less shows no size. setFileSize writes it and getTotalSize reads it.
	 */
	private int size;
	private int downloadSize;
	/**
	 * Shown against a progress bar whose maximum is 100. setProgress also writes it.
	 */
	private int percent;
	/**
	 * Starts at -1, not 0, so getPlayPercent and getStudyPercent return -1 until setPlayPercent or
	 * setPlayProgress runs.
	 */
	private int playPercent = -1;
	private int lastPlayPosition;
	/**
	 * isCollected counts only the value 1 as collected; 0, 2 or any other value reads as false.
	 */
	private int favorite;
	private boolean lastPlayed;
	/**
	 * Read by hasHistory, isPlayed and isStudied alike.
	 */
	private boolean hasHistory;
	/**
	 * DownloadAdapter flips this in place when the row's checkbox is tapped. setChecked also
	 * writes it.
	 */
	private boolean selected;

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getCwareId() {
		return cwareId;
	}

	public void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getVideoOrder() {
		return videoOrder;
	}

	public void setVideoOrder(String videoOrder) {
		this.videoOrder = videoOrder;
	}

	/**
	 * Reads the same field as getVideoId, so the node id and the video id cannot differ.
	 */
	public String getNodeId() {
		return videoId;
	}

	/** The video list's NodeID is the video's id. */
	public void setNodeId(String nodeId) {
		this.videoId = nodeId;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getVideoHdUrl() {
		return videoHdUrl;
	}

	public void setVideoHdUrl(String videoHdUrl) {
		this.videoHdUrl = videoHdUrl;
	}

	public String getZipVideoUrl() {
		return zipVideoUrl;
	}

	public void setZipVideoUrl(String zipVideoUrl) {
		this.zipVideoUrl = zipVideoUrl;
	}

	public String getZipAudioUrl() {
		return zipAudioUrl;
	}

	public void setZipAudioUrl(String zipAudioUrl) {
		this.zipAudioUrl = zipAudioUrl;
	}

	public String getZipVideoHDUrl() {
		return zipVideoHDUrl;
	}

	public void setZipVideoHDUrl(String zipVideoHDUrl) {
		this.zipVideoHDUrl = zipVideoHDUrl;
	}

	public String getVideoType() {
		return videoType;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public String getDemoType() {
		return demoType;
	}

	public void setDemoType(String demoType) {
		this.demoType = demoType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(int downloadSize) {
		this.downloadSize = downloadSize;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public int getPlayPercent() {
		return playPercent;
	}

	public void setPlayPercent(int playPercent) {
		this.playPercent = playPercent;
	}

	public int getLastPlayPosition() {
		return lastPlayPosition;
	}

	public void setLastPlayPosition(int lastPlayPosition) {
		this.lastPlayPosition = lastPlayPosition;
	}

	public int getFavorite() {
		return favorite;
	}

	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}

	public boolean isLastPlayed() {
		return lastPlayed;
	}

	public void setLastPlayed(boolean lastPlayed) {
		this.lastPlayed = lastPlayed;
	}

	public boolean hasHistory() {
		return hasHistory;
	}

	public void setHasHistory(boolean hasHistory) {
		this.hasHistory = hasHistory;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getName() {
		return videoName;
	}

	public String getTitle() {
		return videoName;
	}

	/**
	 * Differs from setVideoHdUrl only in letter case; both write videoHdUrl.
	 */
	public void setVideoHDUrl(String videoHDUrl) {
		this.videoHdUrl = videoHDUrl;
	}

	/**
	 * This setter and the next two name the zip URLs in another word order but write the same zip
	 * fields.
	 */
	public void setVideoZipUrl(String videoZipUrl) {
		this.zipVideoUrl = videoZipUrl;
	}

	public void setAudioZipUrl(String audioZipUrl) {
		this.zipAudioUrl = audioZipUrl;
	}

	public void setVideoHdZipUrl(String videoHdZipUrl) {
		this.zipVideoHDUrl = videoHdZipUrl;
	}

	public String getMobileUrl() {
		return videoUrl;
	}

	public String getBakMobileUrl() {
		return zipVideoUrl;
	}

	public String getTabletPadUrl() {
		return videoHdUrl;
	}

	public String getBackTabletPadUrl() {
		return zipVideoHDUrl;
	}

	public String getMp3Url() {
		return audioUrl;
	}

	public String getBackMp3Url() {
		return zipAudioUrl;
	}

	public String getVideoSign() {
		return demoType;
	}

	public String getFreeFlag() {
		return demoType;
	}

	public String getTrialFlag() {
		return demoType;
	}

	public String getMainLevelId() {
		return chapterId;
	}

	public String getExtra() {
		return videoOrder;
	}

	public String getCourseFolder() {
		return cwareId;
	}

	public int getMediaType() {
		return type;
	}

	public void setMediaType(int mediaType) {
		this.type = mediaType;
	}

	public int getDownloadStatus() {
		return downloadState;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadState = downloadStatus;
	}

	public String getDownloadPath() {
		return path;
	}

	public void setDownloadPath(String downloadPath) {
		this.path = downloadPath;
	}

	public int getTotalSize() {
		return size;
	}

	/**
	 * Writes the same field that getSize and getTotalSize read.
	 */
	public void setFileSize(int fileSize) {
		this.size = fileSize;
	}

	public void setDownloadedSize(int downloadedSize) {
		this.downloadSize = downloadedSize;
	}

	public void setProgress(int progress) {
		this.percent = progress;
	}

	public int getStudyPercent() {
		return playPercent;
	}

	/**
	 * The cast truncates toward zero, e.g. 42.9 becomes 42 and -0.5 becomes 0.
	 */
	public void setPlayProgress(double playProgress) {
		this.playPercent = (int) playProgress;
	}

	public boolean isPlayed() {
		return hasHistory;
	}

	public boolean isStudied() {
		return hasHistory;
	}

	public void setChecked(boolean checked) {
		this.selected = checked;
	}
	public String getMediaLength() {
		return String.valueOf(length);
	}

	/**
	 * Only favorite == 1 counts as collected.
	 */
	public boolean isCollected() {
		return favorite == 1;
	}

	private String fileName;
	private com.obdera.download.down.DownloadIndex downloadIndex;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setDownloadIndex(com.obdera.download.down.DownloadIndex downloadIndex) {
		this.downloadIndex = downloadIndex;
	}
}

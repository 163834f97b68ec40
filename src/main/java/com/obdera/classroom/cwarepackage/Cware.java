/*
 * Immutable holder for one courseware's local folder, id, video id and download address. All four
 * are set once in the constructor and only read through getters.
 */
package com.obdera.classroom.cwarepackage;

/**
 * 播放器使用的课件信息：本地目录、课件id、视频id及视频的下载地址
 */
public class Cware {

	private String path;

	private String id;

	private String videoId;

	private String downloadUrl;

	public Cware(String path, String id, String videoId, String downloadUrl) {
		this.path = path;
		this.id = id;
		this.videoId = videoId;
		this.downloadUrl = downloadUrl;
	}

	public String getPath() {
		return path;
	}

	public String getId() {
		return id;
	}

	public String getVideoId() {
		return videoId;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
}

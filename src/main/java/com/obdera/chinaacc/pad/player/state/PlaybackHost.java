/*
 * Tracks the playlist and a cursor into it. The list mixes chapter headings with VideoItem
 * entries, and every move skips headings, so the cursor rests on a video whenever one is
 * reachable. From the recorded download type it derives the media type, online URL, local folder
 * and whether playback is local. That type is not reset when the cursor moves, so it applies to
 * whichever video is current until setPlayInfo is called again.
 */
package com.obdera.chinaacc.pad.player.state;

import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.course.entity.VideoItem;
import com.obdera.chinaacc.pad.course.videodb.VideoDao;
import com.obdera.frame.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表与当前播放的视频。列表中字符串为章节标题，VideoItem为视频，下标为列表中的位置
 */
public class PlaybackHost {

	private final ArrayList<?> videos;

	private int currentIndex;

	/** 当前视频的下载类型，-1表示没有本地副本，否则为下载的媒体类型 */
	private int downloadType = -1;

	/** 开始播放的位置（毫秒） */
	private int playPosition;

	public PlaybackHost(int index, ArrayList<?> videos) {
		// A null list becomes empty, so every lookup returns null or -1 rather than throwing.
		this.videos = videos != null ? videos : new ArrayList<Object>();
		currentIndex = index;
		// An index on a heading moves forward to the next video. For [Ch1, v1, v2, Ch2, v3], index
		// 0 becomes 1 and index 3 becomes 4; with no later video the index stays put and
		// getCurrentVideo returns null.
		if (getVideo(currentIndex) == null) {
			int next = findNext(currentIndex);
			if (next >= 0) {
				currentIndex = next;
			}
		}
	}

	/** 指定位置的视频，位置上是章节标题或越界时为null */
	public VideoItem getVideo(int position) {
		if (position < 0 || position >= videos.size()) {
			return null;
		}
		Object item = videos.get(position);
		return item instanceof VideoItem ? (VideoItem) item : null;
	}

	public VideoItem getCurrentVideo() {
		return getVideo(currentIndex);
	}

	public VideoItem getPreviousVideo() {
		return getVideo(findPrevious(currentIndex));
	}

	public VideoItem getNextVideo() {
		return getVideo(findNext(currentIndex));
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	/** 选中指定位置的视频，该位置不是视频时返回false */
	public boolean selectVideo(int position) {
		if (getVideo(position) == null) {
			return false;
		}
		currentIndex = position;
		return true;
	}

	public boolean moveNext() {
		int next = findNext(currentIndex);
		if (next < 0) {
			return false;
		}
		currentIndex = next;
		return true;
	}

	public boolean movePrevious() {
		int previous = findPrevious(currentIndex);
		if (previous < 0) {
			return false;
		}
		currentIndex = previous;
		return true;
	}

	public boolean isFirst() {
		return findPrevious(currentIndex) < 0;
	}

	/**
	 * Headings are ignored here too: in [Ch1, v1, v2, Ch2], index 2 is last and index 1 is first.
	 */
	public boolean isLast() {
		return findNext(currentIndex) < 0;
	}

	private int findNext(int from) {
		for (int i = from + 1; i < videos.size(); i++) {
			if (videos.get(i) instanceof VideoItem) {
				return i;
			}
		}
		return -1;
	}

	private int findPrevious(int from) {
		// Clamping to the size lets an out-of-range start still search backward. In the example
		// list, from 4 gives 2, and from 1 gives -1 because index 0 is a heading.
		for (int i = Math.min(from, videos.size()) - 1; i >= 0; i--) {
			if (videos.get(i) instanceof VideoItem) {
				return i;
			}
		}
		return -1;
	}

	public String getVideoId() {
		VideoItem video = getCurrentVideo();
		return video != null ? video.getVideoId() : "";
	}

	public String getCurrentVideoId() {
		return getVideoId();
	}

	public List<?> getVideos() {
		return videos;
	}

	public List<?> getPlayList() {
		return getVideos();
	}

	/** 记录当前视频的下载类型和开始位置 */
	public void setPlayInfo(int downloadType, int position) {
		this.downloadType = downloadType;
		this.playPosition = position;
		// downloadType is set first so that getMediaType reflects it; the result is written into
		// the shared VideoItem itself.
		VideoItem video = getCurrentVideo();
		if (video != null) {
			video.setMediaType(getMediaType());
		}
	}

	public int getDownloadType() {
		return downloadType;
	}

	public int getPlayPosition() {
		return playPosition;
	}

	/** 0视频，1音频：有本地副本时为下载的类型，否则为播放设置 */
	public int getMediaType() {
		if (downloadType != -1) {
			return downloadType;
		}
		return AppSettings.getInstance().getPlayMediaType();
	}

	/** 在线播放地址 */
	public String getUrl() {
		VideoItem video = getCurrentVideo();
		if (video == null) {
			return "";
		}
		String url;
		// HD is chosen only when the play video type setting is "1" and the item has a non-empty
		// HD URL; otherwise the standard URL is used.
		if (getMediaType() == 1) {
			url = video.getAudioUrl();
		} else if ("1".equals(AppSettings.getInstance().getPlayVideoType())
				&& StringUtil.isNotEmpty(video.getVideoHdUrl())) {
			url = video.getVideoHdUrl();
		} else {
			url = video.getVideoUrl();
		}
		return url == null ? "" : url;
	}

	/** 当前视频的本地目录 */
	public String getCwarePath() {
		VideoItem video = getCurrentVideo();
		if (video == null) {
			return "";
		}
		if (StringUtil.isNotEmpty(video.getDownloadPath())) {
			return video.getDownloadPath();
		}
		// Falls back to the download database when the item carries no path; a null result becomes
		// an empty string.
		String path = VideoDao.queryDownloadPath(video.getCwareId(), video.getVideoId());
		return path == null ? "" : path;
	}

	/** 1表示从本地播放 */
	public int getPlayFrom() {
		return downloadType != -1 ? 1 : 0;
	}

	public String getVideoPath() {
		return getCwarePath();
	}
}

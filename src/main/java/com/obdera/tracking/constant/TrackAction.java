/*
 * Action names written to the action column of study_track rows. StudyTracker itself writes only
 * DOWNLOAD; callers pass the others to record.
 */
package com.obdera.tracking.constant;

/**
 * 功能： 播放行为类型
 */
public class TrackAction {

	public static final String PAUSE = "pause";
	public static final String CONTINUE = "continue";
	public static final String DRAG = "drag";
	public static final String VOLUME = "volume";
	public static final String SET_COLOR = "set_color";
	public static final String LAST_LECTURE = "last_lecture";
	public static final String NEXT_LECTURE = "next_lecture";
	public static final String STOP_PLAY_VIDEO = "stop_play_video";
	public static final String CHANGE_VIDEO_EFFECT = "change_video_effect";
	public static final String DOWNLOAD = "download";
}

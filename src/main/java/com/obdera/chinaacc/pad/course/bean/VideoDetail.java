package com.obdera.chinaacc.pad.course.bean;

import com.obdera.chinaacc.pad.course.entity.VideoItem;

/** A video of one chapter, as the chapter listing reads it. */
public class VideoDetail extends VideoItem {

	private static final long serialVersionUID = 1L;
}

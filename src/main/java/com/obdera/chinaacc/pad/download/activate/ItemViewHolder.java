package com.obdera.chinaacc.pad.download.activate;

import android.widget.ProgressBar;
import android.widget.TextView;

/** 课程信息条目的ViewHolder */
class ItemViewHolder {
	/** 课程名 */
	public TextView nameView;
	/** 课程信息，大小、状态 */
	public TextView infoView;
	/** 加载标志 */
	public ProgressBar progressBar;
}

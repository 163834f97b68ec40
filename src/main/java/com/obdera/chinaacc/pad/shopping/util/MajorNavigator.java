/*
 * Starts MajorActivity from any Context and sets EXTRA_INDEX to 1 in openMajorSecondTab or 0 in
 * openMajorFirstTab; apart from that index, the two methods build and start the same intent line
 * for line.
 */
package com.obdera.chinaacc.pad.shopping.util;

import android.content.Context;
import android.content.Intent;

import com.obdera.chinaacc.pad.course.ui.MajorActivity;

public class MajorNavigator {
	/**
	 * 打开选课界面的第二Tab
	 */
	public static void openMajorSecondTab(Context context) {
		Intent intent = new Intent(context, MajorActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("EXTRA_INDEX", 1);
		context.startActivity(intent);
	}
	
	/**
	 * 打开选课界面的第一Tab
	 */
	public static void openMajorFirstTab(Context context) {
		Intent intent = new Intent(context, MajorActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("EXTRA_INDEX", 0);
		context.startActivity(intent);
	}
}

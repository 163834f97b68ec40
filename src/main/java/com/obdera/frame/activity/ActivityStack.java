/*
 * Keeps the open activities in registration order so logout can finish them all at once. Every
 * method locks on the stack.
 */
package com.obdera.frame.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能： 记录已打开的界面，退出登录时统一关闭
 */
public class ActivityStack {

	private final List<Activity> activities = new ArrayList<Activity>();

	public synchronized void addActivity(Activity activity) {
		// An activity registered twice is kept only once.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public synchronized void finishAll() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// The list is cleared afterwards, so activities that were already finishing are dropped
		// too.
		activities.clear();
	}
}

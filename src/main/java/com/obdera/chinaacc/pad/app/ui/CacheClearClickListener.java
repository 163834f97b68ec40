/*
 * Clears the frame cache on click and tells the user by toast whether it worked. Any exception
 * from init or clear is printed and reported with the failure toast instead.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.view.View;

import com.obdera.frame.cache.CacheUpdater;
import com.obdera.frame.widget.ToastUtil;

/**
 * 清除缓存
 */
class CacheClearClickListener implements View.OnClickListener {
	private final SettingActivity activity;

	CacheClearClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			CacheUpdater.init(activity.context);
			CacheUpdater.clear();
			ToastUtil.show(activity.context, "缓存清除成功");
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(activity.context, "缓存清除失败");
		}
	}
}

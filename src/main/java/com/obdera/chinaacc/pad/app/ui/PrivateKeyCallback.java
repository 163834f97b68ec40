/*
 * Receives the result of the private-key request started from SplashActivity. When the loader's
 * ContentValues carry code 1 and a non-empty privateKey, the key is saved in AppSettings and the
 * cache entry named by key is marked as updated. Any other result leaves both untouched.
 * Exceptions while reading the result, and task errors, are only logged under the activity's tag.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.content.ContentValues;

import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.app.request.DataLoader;
import com.obdera.frame.cache.CacheUpdater;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.task.TaskCallback;
import com.obdera.frame.util.StringUtil;

/**
 * 密钥回调
 */
class PrivateKeyCallback implements TaskCallback {
	private final SplashActivity activity;
	private final DataLoader request;
	private final String key;

	PrivateKeyCallback(SplashActivity activity, DataLoader request, String key) {
		this.activity = activity;
		this.request = request;
		this.key = key;
	}

	@Override
	public void onComplete() {
		try {
			ContentValues values = (ContentValues) this.request.getResult();
			if ((values != null) && (values.getAsInteger("code").intValue() == 1)) {
				String privateKey = values.getAsString("privateKey");
				if (StringUtil.isNotEmpty(privateKey)) {
					AppSettings.getInstance().setPrivateKey(privateKey);
					CacheUpdater.markUpdated(this.key);
				}
			}
		} catch (Exception e) {
			DebugMode.error(this.activity.tag, e.toString());
		}
	}

	@Override
	public void onError(Throwable t) {
		DebugMode.error(this.activity.tag, t.toString());
	}
}

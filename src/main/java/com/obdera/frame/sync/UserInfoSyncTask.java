/*
 * Uploads the phone-usage info saved under phone_info, when there is any, and then always starts a
 * member-level upload. The member-level upload does not wait for the phone-info result or depend
 * on it. Only the phone-info outcome can produce a toast, and only when showResult is true.
 */
package com.obdera.frame.sync;

import android.content.Context;

import com.obdera.frame.analysis.MemberLevelUploader;
import com.obdera.frame.analysis.PhoneInfoUploader;
import com.obdera.frame.api.DataCallback;
import com.obdera.frame.app.Preference;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;

/**
 * 同步用户信息：上传已记录的手机使用信息和会员级别；showResult为true时提示手机信息的上传结果
 */
public class UserInfoSyncTask {

	private final Context context;
	private final boolean showResult;

	public UserInfoSyncTask(Context context, boolean showResult) {
		this.context = context;
		this.showResult = showResult;
	}

	public void sync() {
		String phoneInfo = Preference.getInstance().getString("phone_info", "");
		// isNotEmpty also skips values made only of whitespace.
		if (StringUtil.isNotEmpty(phoneInfo)) {
			new PhoneInfoUploader(context).upload(phoneInfo, new DataCallback<String>() {
				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(String result) {
					if (showResult) {
						ToastUtil.show(context, "同步成功");
					}
				}

				@Override
				public void onFailure(String error) {
					if (showResult) {
						ToastUtil.show(context, "同步失败");
					}
				}
			});
		}
		new MemberLevelUploader(context).upload();
	}
}

/*
 * Handles a failed log upload by clearing the shared static BaseActivity.isUploadingLog flag and
 * telling the user, by toast, to shake again to retry.
 */
package com.obdera.frame.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.widget.ToastUtil;

/**
 * 功能： 日志上传错误监听器
 */
class LogUploadErrorListener implements Response.ErrorListener {
	final LogUploadTask owner;

	LogUploadErrorListener(LogUploadTask owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		BaseActivity.isUploadingLog = false;
		ToastUtil.show(owner.activity.context, "日志上传失败，请再次摇一摇进行上传");
	}
}

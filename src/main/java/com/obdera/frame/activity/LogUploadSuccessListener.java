/*
 * Handles a successful log upload: it clears the static isUploadingLog flag, truncates the
 * uploaded log file and shows a success toast.
 */
package com.obdera.frame.activity;

import com.android.volley.Response;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.widget.ToastUtil;

import java.io.FileWriter;
import java.io.IOException;

/**
 * 功能： 日志上传成功监听器
 */
class LogUploadSuccessListener implements Response.Listener<String> {
	final LogUploadTask owner;
	LogUploadSuccessListener(LogUploadTask owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(String response) {
		BaseActivity.isUploadingLog = false;
		DebugMode.info(owner.activity.tag, "日志上传成功，清空文件");
		// 清空日志文件
		if (owner.logFile.exists()) {
			try {
				// A FileWriter opened without append truncates the file, so writing "" leaves it
				// empty. An IOException is only printed, and the success toast still appears.
				FileWriter fw = new FileWriter(owner.logFile);
				fw.write("");
				fw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// 提示上传成功
		ToastUtil.show(owner.activity.context, "日志上传成功");
	}
}

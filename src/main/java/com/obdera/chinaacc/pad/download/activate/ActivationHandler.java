/*
 * Resumes the import chain on the handler's own thread after a worker finishes a file.
 */
package com.obdera.chinaacc.pad.download.activate;

import android.os.Handler;
import android.os.Message;

/** 导入线程处理完一个文件后，刷新列表并继续导入下一个 */
class ActivationHandler extends Handler {

	final ActivationActivity activity;

	ActivationHandler(ActivationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Code 10 is sent by ImportTask after it sets the row status; other codes are ignored.
		case 10:
			activity.refreshList();
			activity.importNext();
			break;
		}
	}
}

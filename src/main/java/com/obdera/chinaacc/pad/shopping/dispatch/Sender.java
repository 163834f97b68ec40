/*
 * Runs a SendTask on a new thread and reports its outcome to a SendCallback on the Looper picked
 * at construction, the current thread's or else the main one. start5 launches a SendThread. The
 * task calls sendSuccess or sendError, which queue what 1 or 0, and handleMessage maps these to
 * onSuccess2 and onError2.
 */
package com.obdera.chinaacc.pad.shopping.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class Sender {

	private SendCallback callback;
	SendTask task;
	SendHandler handler;

	public Sender(SendTask task) {
		this.task = task;

		Looper looper = Looper.myLooper();
		if (looper != null) {
			this.handler = new SendHandler(this, looper);
		} else {
			looper = Looper.getMainLooper();
			if (looper != null) {
				this.handler = new SendHandler(this, looper);
			} else {
				this.handler = null;
			}
		}
	}

	public void start5() {
		SendThread thread = new SendThread(this);
		thread.start();
	}

	public void setCallback(SendCallback callback) {
		this.callback = callback;
	}

	public final class SendHandler extends Handler {
		private Sender sender;

		public SendHandler(Sender sender, Looper looper) {
			super(looper);
			this.sender = sender;
		}

		public void sendSuccess(Object obj) {
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = obj;
			sendMessage(msg);
		}

		public void sendError(Object obj) {
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = obj;
			sendMessage(msg);
		}

		@Override
		public void handleMessage(Message msg) {
			// The callback is looked up when the message arrives, so setCallback after start5
			// still takes effect if it runs before handling; with none set, the result is
			// discarded.
			switch (msg.what) {
			case 0:
				if (Sender.this.callback != null) {
					Sender.this.callback.onError2( msg.obj);
				}
				break;

			case 1:
				if (Sender.this.callback != null) {
					Sender.this.callback.onSuccess2( msg.obj);
				}
				break;
			}
		}
	}

	public interface SendCallback {
		public abstract void onSuccess2(Object obj);

		public abstract void onError2(Object obj);
	}

	public interface SendTask {
        void execute(SendHandler handler);
	}
}

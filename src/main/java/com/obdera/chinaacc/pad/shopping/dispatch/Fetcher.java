/*
 * Runs a FetchTask on a new thread and relays its outcome to a FetchCallback on the Looper
 * captured at construction: the current thread's if it has one, else the main one. start4 launches
 * a FetchThread. The task calls sendSuccess or sendError, which post a pooled Message with what 1
 * or 0, and handleMessage turns that into onSuccess or onError.
 */
package com.obdera.chinaacc.pad.shopping.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class Fetcher {
	private FetchCallback callback;
	FetchTask task;
	FetchHandler handler;

    public Fetcher(FetchTask task) {
        this.task = task;
        Looper looper = Looper.myLooper();
        if (looper != null) {
            this.handler = new FetchHandler(this, looper);
		} else {
            looper = Looper.getMainLooper();
            if (looper != null) {
                this.handler = new FetchHandler(this, looper);
			} else {
                this.handler = null;
			}
		}
	}

	public void setCallback(FetchCallback callback) {
		this.callback = callback;
	}

	public void start4() {
		FetchThread thread = new FetchThread(this);
		thread.start();
	}

	public final class FetchHandler extends Handler {
		Fetcher fetcher;

        public FetchHandler(Fetcher fetcher, Looper looper) {
            super(looper);
            this.fetcher = fetcher;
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
			// Any what other than 0 or 1 is ignored, and a null callback at handling time drops
			// the result.
			switch (msg.what) {
			case 0:
				if (Fetcher.this.callback != null)
					Fetcher.this.callback.onError(msg.obj);
				break;

			case 1:
				if (Fetcher.this.callback != null)
					Fetcher.this.callback.onSuccess(msg.obj);
				break;
			}
		}
	}

	public interface FetchCallback {
		public abstract void onSuccess(Object obj);

		public abstract void onError(Object obj);
	}

	public interface FetchTask {
		public abstract void execute(FetchHandler handler);
	}

}

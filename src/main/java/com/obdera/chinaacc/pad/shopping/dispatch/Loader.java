/*
 * Runs a LoadTask on a background thread and delivers its result to a LoadCallback through a
 * Handler. At construction that Handler is bound to the current thread's Looper, or to the main
 * Looper when the current thread has none. start3 starts a LoadThread that calls
 * task.execute(handler). The task posts what 1 through sendSuccess or what 0 through sendError,
 * and handleMessage calls the matching callback method on the Looper's thread.
 */
package com.obdera.chinaacc.pad.shopping.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class Loader {
    LoadTask task;
	private LoadCallback callback;
	LoadHandler handler;

    public Loader(LoadTask task) {
        super();
        this.task = task;

        Looper looper = Looper.myLooper();
        if (looper != null) {
            this.handler = new LoadHandler(this, looper);
		} else {
            looper = Looper.getMainLooper();
            if (looper != null) {
                this.handler = new LoadHandler(this, looper);
			} else {
                this.handler = null;
			}
		}
	}

	/**
	 * Every call starts a fresh thread, so two calls run the task twice and can produce two
	 * callbacks.
	 */
	public void start3() {
		LoadThread thread = new LoadThread(this);
		thread.start();
	}

	public void setCallback(LoadCallback callback) {
		this.callback = callback;
	}

	public final class LoadHandler extends Handler {
        private Loader loader;

        public LoadHandler(Loader loader, Looper looper) {
			super(looper);
            this.loader = loader;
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
			switch (msg.what) {
            case 0:
                if (Loader.this.callback != null) {
                    Loader.this.callback.onError( msg.obj);
				}
				break;
			case 1:
                if (Loader.this.callback != null) {
                    Loader.this.callback.onSuccess( msg.obj);
				}
				break;
			}
		}
	}

	public interface LoadCallback {

        void onSuccess(Object obj);

        void onError(Object obj);
	}

	public interface LoadTask {
        void execute(LoadHandler handler);
	}
}

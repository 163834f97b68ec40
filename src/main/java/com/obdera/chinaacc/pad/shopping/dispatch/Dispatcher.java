/*
 * Runs a caller-supplied Task on a new thread and hands its result to a Callback on the thread
 * that owns the handler's Looper. start2 starts a DispatchThread that calls task.execute(handler).
 * The task reports through sendSuccess or sendError, which queue a message with what 1 or 0, and
 * handleMessage then calls onSuccess or onError. The callback is read when each message is
 * handled, so it must be set by then or the result is dropped.
 */
package com.obdera.chinaacc.pad.shopping.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class Dispatcher {

    //任务类，由分发器外界提供，
    //在调用分发器start2()方法后执行,并出发结果
    Task task;
	private Callback callback;
	/**
	 * Null only when neither Looper exists; the task then receives null and has no way to report.
	 */
	DispatchHandler handler;

    public Dispatcher(Task task) {
        this.task = task;
        //初始化分发Handler
        //第一种初始化Handler的方式，如果分发器是在UI线程中构建的，那么回调结果会发生在UI线程中
		Looper looper = Looper.myLooper();
		if (looper != null) {
			this.handler = new DispatchHandler(this, looper);
		} else {
            //第二种初始化Handler的方式，如果当前线程没有Looper，
            //那么就给handler添加UI线程，以确保回调能够在UI线程中接收
			looper = Looper.getMainLooper();
			if (looper != null) {
				this.handler = new DispatchHandler(this, looper);
			} else {
                //万一前两种方式都没有handler，那只能吧handler置位空
				this.handler = null;
			}
		}
	}

	/**
	 * Each call starts another thread, so calling twice runs the task twice against the same
	 * handler and callback.
	 */
	public void start2() {
		DispatchThread localDispatchThread = new DispatchThread(this);
		localDispatchThread.start();
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

    /**
     * 分发器Handler
     **/
	public final class DispatchHandler extends Handler {
		private Dispatcher dispatcher;

		public DispatchHandler(Dispatcher dispatcher, Looper looper) {
			super(looper);
			this.dispatcher = dispatcher;
		}

		public void sendSuccess(Object obj) {
			Message msg = Message.obtain();
			msg.what = 1;  //Handler执行成功
			msg.obj = obj;
			sendMessage(msg);
		}

		public void sendError(Object obj) {
			Message msg = Message.obtain();
			msg.what = 0;  //handler执行失败
			msg.obj = obj;
			sendMessage(msg);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
                //手动调用onError回调，参数为之前失败时候发送过来的消息
				if (callback != null) {
					callback.onError( msg.obj);
				}
				break;

			case 1:
                //手动调用onSuccess回调，参数为成功的时候传递过来的消息
				if (callback != null) {
					callback.onSuccess(msg.obj);
				}
				break;
			}
		}
	}

	public interface Callback {

        void onSuccess(Object Data);

        void onError(Object error);
	}

	public interface Task {
        void execute(DispatchHandler dispatchHandler);
	}
}

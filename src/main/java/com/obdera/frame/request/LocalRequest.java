/*
 * Runs a subclass's query on a new background thread and posts the result to the main thread.
 * There the listener gets the result's data, unless cancel was called before delivery. Each
 * execute call starts a separate thread and a separate query.
 */
package com.obdera.frame.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;

/**
 * 本地查询：在后台线程执行query，结果在主线程交给监听器
 */
public abstract class LocalRequest<T> implements DataRequest<T> {

	protected final Context context;
	protected final Response.Listener<T> listener;
	/**
	 * volatile so a cancel made on any thread is seen by the delivery check on the main thread.
	 */
	private volatile boolean canceled;

	public LocalRequest(Context context, Response.Listener<T> listener) {
		this.context = context;
		this.listener = listener;
	}

	public abstract QueryResult query(Object key);

	public void cancel() {
		canceled = true;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void execute() {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// query always receives a null key on this path. cancel does not stop it; cancel
				// only suppresses delivery.
				final QueryResult result = query(null);
				handler.post(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						if (!canceled && listener != null) {
							// A null QueryResult is delivered as null. The cast is unchecked, so
							// data of the wrong type fails only where the listener uses it.
							listener.onResponse(result == null ? null : (T) result.getData());
						}
					}
				});
			}
		}).start();
	}
}

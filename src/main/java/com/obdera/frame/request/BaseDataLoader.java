/*
 * Loads data for one RequestType. load cancels any running request, announces the start, asks the
 * subclass for a DataRequest, and either runs it as a LocalRequest or adds it to the application's
 * Volley queue under the type name. The loader is its own success and error listener. It stores
 * the result, clears the loading state, then notifies the single callback and afterwards the added
 * listeners. load, cancel and the notifications share the request and loading fields without
 * locking.
 */
package com.obdera.frame.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.data.DataListener;
import com.obdera.frame.model.RequestType;

import java.util.ArrayList;
import java.util.List;

/**
 * 按请求类型加载数据：网络请求加入应用的请求队列，本地查询在后台执行；结果在主线程通知回调
 */
public abstract class BaseDataLoader<D> implements Response.Listener<D>, Response.ErrorListener {

	protected RequestType requestType;
	protected RequestConfig config;
	protected D result;
	protected DataListener callback;
	/**
	 * Duplicates are refused here; the callback may also be in this list, but callbacks() notifies
	 * it only once.
	 */
	protected final List<DataListener> listeners = new ArrayList<DataListener>();
	private DataRequest<D> request;
	private boolean loading;

	public BaseDataLoader(RequestType type) {
		this.requestType = type;
	}

	protected abstract DataRequest<D> createRequest();

	public void setParams(RequestConfig config) {
		this.config = config;
	}

	public RequestConfig getParams() {
		return config;
	}

	public void setType(RequestType type) {
		this.requestType = type;
	}

	public void setApiType(RequestType type) {
		setType(type);
	}

	public RequestType getType() {
		return requestType;
	}

	/**
	 * 替换回调；addListener加入的监听器不受影响
	 */
	public void setCallback(DataListener callback) {
		this.callback = callback;
	}

	public void setListener(DataListener callback) {
		setCallback(callback);
	}

	public void addListener(DataListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(DataListener listener) {
		listeners.remove(listener);
	}

	public boolean isLoading() {
		return loading;
	}

	public void load() {
		// Cancelling first means only one request is tracked at a time, and Volley delivers
		// nothing for a request it has cancelled.
		cancel();
		loading = true;
		// Listeners hear onStart before createRequest runs, so a null request still produces a
		// start followed by an error.
		notifyStart();
		request = createRequest();
		if (request == null) {
			// A null request goes through the normal error path, with the message "no request for
			// " followed by the type.
			onErrorResponse(new VolleyError("no request for " + requestType));
		} else if (request instanceof LocalRequest) {
			((LocalRequest<D>) request).execute();
		} else {
			// createRequest must return either a LocalRequest or a Volley Request, because
			// anything else fails this cast; a null type queues with a null tag.
			BaseApplication.getInstance().addToRequestQueue((Request<D>) request,
					requestType == null ? null : requestType.name());
		}
	}

	public void start() {
		load();
	}

	public void cancel() {
		if (request instanceof LocalRequest) {
			((LocalRequest<D>) request).cancel();
		} else if (request instanceof Request) {
			((Request<?>) request).cancel();
		}
		// Clearing the reference makes a second cancel do nothing; the stored result is kept, and
		// only reset clears it.
		request = null;
		loading = false;
	}

	/**
	 * 取消未完成的请求并清空结果
	 */
	public void reset() {
		cancel();
		result = null;
	}

	public D getResult() {
		return result;
	}

	public D getData() {
		return result;
	}

	protected void setResult(D result) {
		this.result = result;
	}

	@Override
	public void onResponse(D response) {
		loading = false;
		// request is cleared before listeners run, so a listener that calls load again starts from
		// a clean state.
		request = null;
		setResult(response);
		// Each listener receives all four success hooks in turn before the next listener is
		// called.
		for (DataListener l : callbacks()) {
			l.onSuccess();
			l.onComplete();
			l.onLoaded();
			l.onLoadComplete();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		loading = false;
		request = null;
		// Each listener receives all three failure hooks in turn; the previous result stays in
		// place.
		for (DataListener l : callbacks()) {
			l.onFailure(error);
			l.onError(error);
			l.onLoadFailed(error);
		}
	}

	private void notifyStart() {
		for (DataListener l : callbacks()) {
			l.onStart();
			l.onLoadStart();
		}
	}

	/**
	 * 回调在前，其余监听器按加入的逆序：后加入的先得到通知，最先加入的持有者最后处理
	 */
	private List<DataListener> callbacks() {
		// A fresh list on each call lets a listener add or remove listeners during notification
		// without disturbing this loop.
		List<DataListener> all = new ArrayList<DataListener>();
		if (callback != null) {
			all.add(callback);
		}
		// Walks backwards; for example, listeners [A, B, C] with callback B give the order [B, C,
		// A].
		for (int i = listeners.size() - 1; i >= 0; i--) {
			if (listeners.get(i) != callback) {
				all.add(listeners.get(i));
			}
		}
		return all;
	}
}

/*
 * A ListView adapter whose items live in a DataManager: counts, items and list replacement are
 * forwarded to it, and each row is built by a subclass through createViewHolder and bindView. The
 * constructor registers an inner listener on the manager, so each success or failure first
 * refreshes the list and then fans out to one replaceable DataListener. By default that listener
 * is the adapter itself, whose inherited methods do nothing.
 */
package com.obdera.frame.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdera.frame.data.DataListener;
import com.obdera.frame.data.DataManager;
import com.obdera.frame.model.RequestType;
import com.obdera.frame.request.RequestConfig;
import com.obdera.frame.view.BaseViewHolder;

import java.util.List;

/**
 * 列表适配器：数据由DataManager加载，加载结束后刷新列表并通知回调
 */
public abstract class BaseListAdapter<T> extends BaseAdapter implements DataListener {

	protected Context mContext;
	protected DataManager<T> dataManager;
	/** Where load results go: the adapter itself until a callback replaces it. */
	private DataListener callback = this;

	public BaseListAdapter(Context context, DataManager<T> dataManager) {
		this.mContext = context;
		this.dataManager = dataManager;
		// The listener is registered once, and it forwards to whatever callback holds at the
		// moment the manager reports, not to the callback at construction time.
		this.dataManager.addListener(new ResultListener());
	}

	protected abstract BaseViewHolder createViewHolder();

	protected abstract void bindView(BaseViewHolder holder, T item);

	public void setType(RequestType type) {
		dataManager.setDataSource(type);
	}

	public void setApiType(RequestType type) {
		setType(type);
	}

	public void setParams(RequestConfig config) {
		dataManager.setParams(config);
	}

	/**
	 * 加载结束后通知的回调，替换之前设置的回调（也替换适配器自身的处理）
	 */
	public void setCallback(DataListener callback) {
		this.callback = callback;
	}

	public void addDataListener(DataListener callback) {
		setCallback(callback);
	}

	public void load() {
		dataManager.load();
	}

	public void start() {
		load();
	}

	public void reset() {
		dataManager.reset();
		notifyDataSetChanged();
	}

	public List getResult() {
		return dataManager.getResult();
	}

	public Object getData() {
		return dataManager.getData();
	}

	public void setList(List<T> list) {
		dataManager.setList(list);
		notifyDataSetChanged();
	}

	public void setData(List<T> list) {
		setList(list);
	}

	@Override
	public int getCount() {
		return dataManager.getCount();
	}

	@Override
	public Object getItem(int position) {
		return dataManager.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so a row's id changes when items are inserted or removed before
		// it.
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseViewHolder holder;
		// A recycled view is reused only when its tag is a BaseViewHolder; any other view, or
		// none, gets a new holder.
		if (convertView != null && convertView.getTag() instanceof BaseViewHolder) {
			holder = (BaseViewHolder) convertView.getTag();
		} else {
			holder = createViewHolder();
		}
		holder.setPosition(position);
		T item = (T) getItem(position);
		holder.setData(item, item);
		bindView(holder, item);
		return holder.getRootView();
	}

	/** Refreshes the list after each load, then hands the result on to the callback. */
	private class ResultListener implements DataListener {

		@Override
		public void onStart() {
			callback.onStart();
			callback.onLoadStart();
		}

		@Override
		public void onSuccess() {
			// The list is redrawn before the callback runs, so the callback already sees the new
			// count; a failed load redraws as well.
			notifyDataSetChanged();
			callback.onSuccess();
			callback.onComplete();
			callback.onLoaded();
			callback.onLoadComplete();
		}

		@Override
		public void onFailure(Throwable error) {
			notifyDataSetChanged();
			callback.onFailure(error);
			callback.onError(error);
			callback.onLoadFailed(error);
		}
	}
}

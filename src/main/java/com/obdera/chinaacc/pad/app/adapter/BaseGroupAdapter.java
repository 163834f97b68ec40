/*
 * Base for expandable-list adapters whose groups come from a ListDataLoader built from a request
 * type. The adapter registers itself as the loader's listener, so a finished or failed load calls
 * notifyDataSetChanged and the list re-reads counts and items from the loader. A row is drawn by
 * reusing the holder kept in a recycled view's tag, or by asking the subclass for a new one. Data
 * and positions are then filled in, and the holder goes to the subclass's bind method. Subclasses
 * supply the holders, the binding and the child counts and items.
 */
package com.obdera.chinaacc.pad.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.obdera.chinaacc.pad.app.request.ListDataLoader;
import com.obdera.frame.view.BaseViewHolder;

/**
 * 可展开列表适配器公共基类
 * 
 */
public abstract class BaseGroupAdapter<D> extends BaseExpandableListAdapter
		implements com.obdera.frame.data.DataListener {

	protected com.obdera.frame.data.DataManager dataManager;

	protected Context context;

	public BaseGroupAdapter(Context context, com.obdera.frame.model.RequestType listener) {
		// Registering the adapter right after the loader is built means each load result reaches
		// onLoadComplete or onLoadFailed below.
		this.dataManager = new ListDataLoader(listener);
		this.context = context;
		this.dataManager.addListener(this);

	}

	public void setDataSource(com.obdera.frame.model.RequestType listener) {
		this.dataManager.setDataSource(listener);
	}

	public void setApiType(com.obdera.frame.model.RequestType type) {
		setDataSource(type);
	}

	public void reload() {
		this.dataManager.reload();
	}

	public void addDataListener(com.obdera.frame.data.DataListener listener) {
		this.dataManager.addListener(listener);
	}

	@Override
	public int getGroupCount() {
		return dataManager.getCount();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return dataManager.getItem(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions double as ids while hasStableIds reports true, so ids only stay meaningful
		// while the loaded data keeps its order.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 加载完成回调
	 */
	@Override
	public void onLoadComplete() {
		notifyDataSetChanged();

	}

	/**
	 * 加载失败回调
	 */
	@Override
	public void onLoadFailed(Throwable error) {
		// A failed load still redraws, using whatever data the loader holds.
		notifyDataSetChanged();

	}
	
	public void clearData(){
		this.dataManager.clear();
	}

	public Object getData() {
		return this.dataManager.getData();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
	        View convertView, ViewGroup parent) {

		BaseViewHolder holder;
		if (convertView != null && convertView.getTag() != null
		        && convertView.getTag() instanceof BaseViewHolder) {
			holder = (BaseViewHolder) convertView.getTag();
		} else {
			holder = createGroupHolder();
		}
		holder.setExpanded(isExpanded);

		D group = (D) getGroup(groupPosition);
		holder.setData(group, null);
		// Positions are stored on the holder before bindGroupView runs, because subclasses read
		// the group position back from the holder.
		holder.setPosition(groupPosition, groupPosition);
		bindGroupView(holder, group);
		return holder.getRootView();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
	        boolean isLastChild, View convertView, ViewGroup parent) {

		BaseViewHolder holder;
		if (convertView != null && convertView.getTag() instanceof BaseViewHolder) {
			holder = (BaseViewHolder) convertView.getTag();
		} else {
			holder = createChildHolder();
		}
		// The child holder gets its positions before binding too, for the same reason.
		holder.setPosition(groupPosition, childPosition);

		D group = (D) getGroup(groupPosition);
		Object child = getChild(groupPosition, childPosition);
		holder.setData(getGroup(groupPosition), child);

		bindChildView(holder, group, child);
		return holder.getRootView();
	}

	protected abstract void bindGroupView(BaseViewHolder holder, D group);

	protected abstract void bindChildView(BaseViewHolder holder, D group, Object child);

	protected abstract BaseViewHolder createGroupHolder();

	protected abstract BaseViewHolder createChildHolder();
}

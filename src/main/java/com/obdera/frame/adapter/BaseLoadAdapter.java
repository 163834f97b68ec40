/*
 * Lets subclasses work with BaseHolder instead of BaseViewHolder: the two base hooks forward to
 * createHolder and bindHolder, with a cast on the binding side.
 */
package com.obdera.frame.adapter;

import android.content.Context;

import com.obdera.frame.data.DataManager;
import com.obdera.frame.holder.BaseHolder;
import com.obdera.frame.view.BaseViewHolder;

/**
 * 列表适配器（BaseListAdapter的另一名称），子类以createHolder/bindHolder生成和绑定列表项
 */
public abstract class BaseLoadAdapter<T> extends BaseListAdapter<T> {

	protected Context context;
	protected DataManager<T> loader;

	public BaseLoadAdapter(Context context, DataManager<T> loader) {
		super(context, loader);
		this.context = context;
		this.loader = loader;
	}

	protected abstract BaseHolder createHolder();

	protected abstract void bindHolder(BaseHolder holder, T item);

	@Override
	protected BaseViewHolder createViewHolder() {
		return createHolder();
	}

	@Override
	protected void bindView(BaseViewHolder holder, T item) {
		// Holders reach this method either from createHolder or from a recycled row's tag, and
		// they must be BaseHolder instances for this cast to succeed.
		bindHolder((BaseHolder) holder, item);
	}
}

/*
 * Gives BaseViewHolder a second name and passes the root view straight to its constructor.
 */
package com.obdera.frame.holder;

import android.view.View;

import com.obdera.frame.view.BaseViewHolder;

/**
 * 视图持有者（BaseViewHolder的另一名称）
 */
public class BaseHolder<G, C> extends BaseViewHolder<G, C> {

	public BaseHolder(View rootView) {
		super(rootView);
	}
}

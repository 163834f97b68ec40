/*
 * Holds a list row's root view together with its group and child data, positions and expanded
 * flag, all set by the caller. The constructor stores the holder as the root view's tag, so a
 * reused view can hand its holder back.
 */
package com.obdera.frame.view;

import android.view.View;

/**
 * 列表项视图的持有者：根视图以tag记住本对象，并记录位置、数据和展开状态
 */
public class BaseViewHolder<G, C> {

	protected View rootView;
	protected G group;
	protected C child;
	protected int groupPosition;
	protected int childPosition;
	protected boolean expanded;

	public BaseViewHolder(View rootView) {
		this.rootView = rootView;
		if (rootView != null) {
			// This replaces any tag the view already had.
			rootView.setTag(this);
		}
	}

	public View getRootView() {
		return rootView;
	}

	public View getView() {
		return rootView;
	}

	public void setData(G group, C child) {
		this.group = group;
		this.child = child;
	}

	public G getGroup() {
		return group;
	}

	public C getChild() {
		return child;
	}

	public void setPosition(int position) {
		// For flat lists, the single position fills both slots, and getPosition reads the group
		// slot.
		setPosition(position, position);
	}

	public void setPosition(int groupPosition, int childPosition) {
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	public int getPosition() {
		return groupPosition;
	}

	public int getGroupPosition() {
		return groupPosition;
	}

	public int getChildPosition() {
		return childPosition;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isExpanded() {
		return expanded;
	}
}

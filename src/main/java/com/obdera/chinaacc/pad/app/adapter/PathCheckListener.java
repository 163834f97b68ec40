/*
 * On every checked change, sends the path at the row position captured at bind time to the
 * adapter's activity; the new state is ignored, so unchecking reports it too.
 */
package com.obdera.chinaacc.pad.app.adapter;

import android.widget.CompoundButton;

class PathCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PathAdapter adapter;
	final int position;

	PathCheckListener(PathAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		adapter.activity.returnSelectedPath(adapter.items.get(position));
	}
}

/*
 * Grid click listener that forwards the tapped position to MsgFragment.openMessage, which reads
 * that row from the adapter and dispatches it.
 */
package com.obdera.chinaacc.pad.jpush;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

	ItemClickListener(MsgFragment msgFragment) {
		this.fragment = msgFragment;
	}

	final MsgFragment fragment;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.openMessage(position);
	}

}

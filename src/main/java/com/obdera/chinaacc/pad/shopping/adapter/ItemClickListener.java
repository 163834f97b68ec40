/*
 * Click listener tied to one adapter row: on click, if the adapter has a listener, it reports the
 * row position, the value 4 and the row's category at index 4.
 */
package com.obdera.chinaacc.pad.shopping.adapter;

import android.view.View;

import com.obdera.chinaacc.pad.shopping.model.CategorySet;

class ItemClickListener implements View.OnClickListener {

    final MajorAdapter adapter;
    final int position;

    ItemClickListener(MajorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The item at this position must be a CategorySet, or the cast throws ClassCastException.
        if (adapter.listener != null)
            adapter.listener.onTutorSelected(position, 4, ((CategorySet) adapter.items.get(position)).getCategory(4));
    }
}

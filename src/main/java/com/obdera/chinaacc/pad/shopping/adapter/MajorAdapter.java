/*
 * Lays out each CategorySet as one row of five slots, filling slot i from getCategory(i) and
 * hiding slots that have no category. Taps on slots 0 to 3 go to MajorSelectCallback with the row,
 * the slot index and the category. Slot 4 instead gets an ItemClickListener built with the adapter
 * and the row. setData swaps the list without a refresh, so the new rows appear on the next
 * redraw.
 */
package com.obdera.chinaacc.pad.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.shopping.model.Category;
import com.obdera.chinaacc.pad.shopping.model.CategorySet;

import java.util.List;

/**
 * Rows of up to five majors; a tap reports the row, the slot and its major.
 */
public class MajorAdapter extends BaseAdapter {

	private static final int[] SLOT_IDS = { R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4 };

	List<CategorySet> items;
	MajorSelectCallback listener;

	public MajorAdapter(List<CategorySet> items) {
		this.items = items;
	}

	public void setData(List<CategorySet> items) {
		this.items = items;
	}

	public void setMajorSelectCallback(MajorSelectCallback callback) {
		this.listener = callback;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_tutoring_item, parent, false);
		}
		CategorySet set = items.get(position);
		for (int i = 0; i < SLOT_IDS.length; i++) {
			TextView slot = (TextView) convertView.findViewById(SLOT_IDS[i]);
			Category category = set.getCategory(i);
			// Hidden slots also lose their click handler, since a recycled row may still carry one
			// from an earlier set.
			if (category == null) {
				slot.setVisibility(View.INVISIBLE);
				slot.setOnClickListener(null);
			} else {
				slot.setVisibility(View.VISIBLE);
				slot.setText(category.getName());
				if (i == 4) {
					slot.setOnClickListener(new ItemClickListener(this, position));
				} else {
					slot.setOnClickListener(new SlotClickListener(position, i));
				}
			}
		}
		return convertView;
	}

	private class SlotClickListener implements View.OnClickListener {
		private final int position;
		private final int index;

		SlotClickListener(int position, int index) {
			this.position = position;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				// The category is looked up again at click time, so after setData a tap reports
				// the entry now at that row and slot.
				listener.onTutorSelected(position, index, items.get(position).getCategory(index));
			}
		}
	}

	public interface MajorSelectCallback {
		void onTutorSelected(int parentPosition, int position, Category tutor);
	}
}

/*
 * Shows one note's content per row, and only the row at selectedPosition also shows its action
 * panel. Each row wires four views to the NoteItemListener with the row position: a tap on the
 * text asks for a toggle, and the delete, edit and see-course buttons report their own events.
 * setSelectedPosition does not refresh the list, so a toggle becomes visible only after the list
 * is redrawn.
 */
package com.obdera.chinaacc.pad.player.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.player.entity.NoteItem;

import java.util.List;

/**
 * 笔记列表：点击一条展开删除、编辑、看课按钮
 */
public class NoteListAdapter extends BaseAdapter {

	/** 笔记条目上的操作 */
	public interface NoteItemListener {
		void onItemClick(int position, View v);

		void onDeleteClick(int position, View v);

		void onEditClick(int position, View v);

		void onToggleClick(int position, View v);
	}

	private final Activity activity;

	private final List<NoteItem> notes;

	private NoteItemListener listener;

	/**
	 * -1 matches no row, so no panel is open at first.
	 */
	private int selectedPosition = -1;

	public NoteListAdapter(Activity activity, List<NoteItem> notes) {
		this.activity = activity;
		this.notes = notes;
	}

	public void setNoteItemListener(NoteItemListener listener) {
		this.listener = listener;
	}

	/** 展开按钮的条目，-1为都不展开 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	@Override
	public int getCount() {
		return notes.size();
	}

	@Override
	public Object getItem(int position) {
		return notes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, so the text, panel visibility and every click handler are
		// reset below. The handlers are rebuilt on each bind so they capture this call's position,
		// not the one the row showed before.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.player_note_item, null);
		}
		NoteItem note = notes.get(position);
		TextView text = (TextView) convertView.findViewById(R.id.noteText);
		text.setText(note.getContent());
		convertView.findViewById(R.id.delete_see_course).setVisibility(
				position == selectedPosition ? View.VISIBLE : View.GONE);
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so a listener set after the rows are drawn
				// still receives events.
				if (listener != null) {
					listener.onToggleClick(position, v);
				}
			}
		});
		convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDeleteClick(position, v);
				}
			}
		});
		convertView.findViewById(R.id.edit_note).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onEditClick(position, v);
				}
			}
		});
		// onItemClick is raised by the see-course button, not by a tap on the row.
		convertView.findViewById(R.id.see_course).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(position, v);
				}
			}
		});
		return convertView;
	}
}

/*
 * Binds each history row to the FAQ grid item layout: the message text becomes the title, the date
 * a relative time, the state a viewed or unviewed label, and pushStyle a bracketed type tag.
 * newView inflates the layout and bindView fills it from the cursor's current row, so the cursor
 * must carry the message, date, state, pushCategory and pushStyle columns.
 */
package com.obdera.chinaacc.pad.jpush;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;

public class MessageCursorAdapter extends CursorAdapter {

	public MessageCursorAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return View.inflate(context, R.layout.faq_main_grid_item, null);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView titleText = (TextView) view.findViewById(R.id.faq_grid_title);
		TextView timeText = (TextView) view.findViewById(R.id.faq_grid_time);
		TextView statusText = (TextView) view.findViewById(R.id.faq_grid_teacher);
		TextView faqTypeText = (TextView) view.findViewById(R.id.faq_grid_type);

		String title = cursor.getString(cursor
				.getColumnIndex("message"));
		String time = MsgTimeFormatter.format(cursor.getLong(cursor.getColumnIndex("date")));
		String status = "未看过";
		// Any nonzero state counts as viewed; the provider stores new rows with state false, which
		// is 0.
		if (cursor.getInt(cursor.getColumnIndex("state")) != 0){
			status = "已看过";
		}else{
			status = "未看过";
		}
		String pushCategory = cursor.getString(cursor.getColumnIndex("pushCategory"));
		String pushStyle = cursor.getString(cursor.getColumnIndex("pushStyle"));
		titleText.setText(title);
		timeText.setText(time);
		statusText.setText(status);
		// Cleared first because views are recycled; otherwise a tag from an earlier row would
		// remain on a row that has none.
		faqTypeText.setText("");
		// Both fields must be non-empty, but only pushStyle chooses the tag; for example,
		// pushStyle "2" yields [电子书].
		if (!TextUtils.isEmpty(pushCategory) && !TextUtils.isEmpty(pushStyle)) {

			// A non-numeric pushStyle throws NumberFormatException here.
			int category = Integer.parseInt(pushStyle);
			String style = "";
			// Zero or negative styles leave the tag empty, while positive values outside 1 to 5
			// produce empty brackets "[]".
			if (category > 0) {
				switch (category) {
				case 1:
					style = "通知";
					break;
				case 2:
					style = "电子书";
					break;
				case 3:
					style = "移动班";
					break;
				case 4:
					style = "书店";
					break;
				case 5:
					style = "模考";
					break;
				default:
					break;
				}
				faqTypeText.setText("[" + style + "]");
			}
		} 
	}
}

/*
 * Makes an image view's height follow its measured width by the public aspectRatio field.
 */
package com.obdera.chinaacc.pad.course.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image view whose height follows its width by a fixed aspect ratio. */
public class HistoryImageView extends ImageView {

	public float aspectRatio;

	public HistoryImageView(Context context) {
		super(context);
	}

	public HistoryImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HistoryImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// At 0 (the default) or below, ImageView's own measurement stays. Otherwise, e.g. a width
		// of 400 with a ratio of 0.75 gives a height of 300, and the cast drops any fraction.
		if (aspectRatio > 0) {
			int width = getMeasuredWidth();
			setMeasuredDimension(width, (int) (width * aspectRatio));
		}
	}
}

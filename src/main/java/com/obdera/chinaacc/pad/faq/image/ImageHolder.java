/*
 * Lets an ImageView be dragged, flung and pinch-zoomed by driving its image matrix. baseMatrix
 * fits the drawable into the view, suppMatrix accumulates every user drag, zoom and fling, and
 * applyMatrix composes the two into drawMatrix and hands the result to the view. Touch events go
 * to TouchGestureHandler, which calls back onDrag, onFling and onScale. A fling runs frame by
 * frame in FlingRunnable until a new touch or cleanup cancels it. cleanup detaches the listener
 * and drops the view, after which no further fling frames are posted.
 */
package com.obdera.chinaacc.pad.faq.image;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * 让 ImageView 支持拖动、快速滑动和双指缩放
 */
public class ImageHolder implements View.OnTouchListener, TouchGestureHandler.GestureListener {
	/**
	 * These bound the scale held in suppMatrix, relative to the fitted size: 1 is the fitted image
	 * and 3 is three times it.
	 */
	private static final float MIN_SCALE = 1.0f;
	private static final float MAX_SCALE = 3.0f;

	private ImageView imageView;
	private TouchGestureHandler gestureHandler;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private FlingRunnable flingRunnable;

	public ImageHolder(ImageView imageView) {
		this.imageView = imageView;
		gestureHandler = TouchGestureHandler.create(imageView.getContext(), this);
		imageView.setOnTouchListener(this);
		// MATRIX scale type makes the view draw with the matrix set in applyMatrix instead of
		// doing its own fitting.
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		fitCenter();
	}

	/** 图片按 fitCenter 放入控件 */
	private void fitCenter() {
		Drawable d = imageView.getDrawable();
		baseMatrix.reset();
		suppMatrix.reset();
		// With no drawable, or one with a zero size, both matrices stay identity.
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			float viewWidth = imageView.getWidth() > 0 ? imageView.getWidth()
					: imageView.getResources().getDisplayMetrics().widthPixels;
			float viewHeight = imageView.getHeight() > 0 ? imageView.getHeight()
					: imageView.getResources().getDisplayMetrics().heightPixels;
			// Example: a 400x400 drawable in an 800x600 view gives scale min(2, 1.5) = 1.5, a
			// 600x600 image, and a translation of (100, 0) to centre it. Before layout the view
			// size is 0, so the screen size is used instead.
			float scale = Math.min(viewWidth / d.getIntrinsicWidth(), viewHeight / d.getIntrinsicHeight());
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate((viewWidth - d.getIntrinsicWidth() * scale) / 2,
					(viewHeight - d.getIntrinsicHeight() * scale) / 2);
		}
		applyMatrix();
	}

	private void applyMatrix() {
		drawMatrix.set(baseMatrix);
		// Base is applied first and supp second, so user moves and gesture focus points work in
		// view pixels.
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}

	private float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		// Only uniform scales and translations reach suppMatrix, so the X scale is the zoom level.
		return values[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A new touch stops a running fling, so the image stays under the finger.
		if (event.getAction() == MotionEvent.ACTION_DOWN && flingRunnable != null) {
			flingRunnable.cancel();
			flingRunnable = null;
		}
		return gestureHandler.onTouchEvent(event);
	}

	@Override
	public void onDrag(float dx, float dy) {
		if (gestureHandler.isScaling()) {
			return;
		}
		suppMatrix.postTranslate(dx, dy);
		applyMatrix();
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		flingRunnable = new FlingRunnable();
		flingRunnable.start((int) velocityX, (int) velocityY);
		imageView.post(flingRunnable);
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		// Skips zooming further in at the maximum or further out at the minimum.
		if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE || scaleFactor > 1f)) {
			float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
			// Example: at 2.8, a factor of 1.2 asks for 3.36. That is clamped to 3.0, so the
			// factor applied is 3.0 / 2.8, about 1.07.
			float factor = target / scale;
			suppMatrix.postScale(factor, factor, focusX, focusY);
			applyMatrix();
		}
	}

	/** 释放触摸监听 */
	public void cleanup() {
		if (imageView != null) {
			imageView.setOnTouchListener(null);
			if (flingRunnable != null) {
				flingRunnable.cancel();
				// Removing the queued callback as well stops a frame that was already posted from
				// running.
				imageView.removeCallbacks(flingRunnable);
			}
			imageView = null;
		}
		flingRunnable = null;
		gestureHandler = null;
	}

	/** 快速滑动：velocity 已取反，位移方向与之相反 */
	private class FlingRunnable implements Runnable {
		private final OverScroller scroller = new OverScroller(imageView.getContext());
		private int lastX, lastY;

		void start(int velocityX, int velocityY) {
			lastX = 0;
			lastY = 0;
			// Starts from the origin with int extremes as bounds, so the scroller applies no limit
			// and only positions relative to the start matter.
			scroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE,
					Integer.MIN_VALUE, Integer.MAX_VALUE);
		}

		void cancel() {
			scroller.forceFinished(true);
		}

		@Override
		public void run() {
			// computeScrollOffset advances the scroller to the current time. When it reports the
			// end, or the holder has been cleaned up, no further frame is posted.
			if (imageView == null || scroller.isFinished() || !scroller.computeScrollOffset()) {
				return;
			}
			int x = scroller.getCurrX();
			int y = scroller.getCurrY();
			// The matrix moves by the negated step: going from lastX 0 to x 30 translates by -30.
			suppMatrix.postTranslate(lastX - x, lastY - y);
			applyMatrix();
			lastX = x;
			lastY = y;
			imageView.postOnAnimation(this);
		}
	}
}

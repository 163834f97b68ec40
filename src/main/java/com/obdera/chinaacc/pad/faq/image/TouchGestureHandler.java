/*
 * Turns raw MotionEvents into drag, fling and pinch-scale callbacks on a GestureListener, and
 * create picks one of three nested handlers by SDK level. The handlers build on each other.
 * SimpleTouchHandler follows one finger and does the drag and fling math. MultiTouchHandler adds
 * following one chosen pointer id across multi-finger events, and ScaleGestureHandler adds feeding
 * each event to a ScaleGestureDetector first. Scale callbacks reach the listener through
 * ScaleGestureListener, which reads the handler's listener field, and every handler calls the
 * listener without a null check, so it must be set, as create does, before events arrive.
 */
package com.obdera.chinaacc.pad.faq.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class TouchGestureHandler {

	/**
	 * SDK below 5 gets single-touch only, 5 to 7 adds pointer tracking, and 8 and up adds pinch
	 * scaling; for example SDK 7 yields MultiTouchHandler, whose inherited isScaling is always
	 * false.
	 */
	public static TouchGestureHandler create(Context context, GestureListener listener) {
		TouchGestureHandler handler = null;
		int version = Build.VERSION.SDK_INT;
		if (version < 5) {
			handler = new SimpleTouchHandler(context);
		} else if (version < 8) {
			handler = new MultiTouchHandler(context);
		} else {
			handler = new ScaleGestureHandler(context);
		}

		handler.listener = listener;
		return handler;
	}

	/**
	 * Package-private; set only by create and read by each handler and by ScaleGestureListener.
	 */
	GestureListener listener;

	public interface GestureListener {

		void onDrag(float dx, float dy);

		/**
		 * velocityX and velocityY arrive in pixels per second with their signs reversed relative
		 * to the finger's motion.
		 */
		void onFling(float startX, float startY, float velocityX, float velocityY);

		void onScale(float scaleFactor, float focusX, float focusY);
	}

	public abstract boolean isScaling();

	public abstract boolean onTouchEvent(MotionEvent ev);

	@TargetApi(5)
	private static class MultiTouchHandler extends SimpleTouchHandler {

		/**
		 * Id of the finger being followed; INVALID_POINTER_ID between gestures.
		 */
		private int pointerId = MotionEvent.INVALID_POINTER_ID;

		/**
		 * Index of pointerId within the current event, refreshed on every event before the base
		 * class reads coordinates.
		 */
		private int pointerIndex = 0;

		public MultiTouchHandler(Context context) {
			super(context);
		}

		@Override
		float getEventX(MotionEvent ev) {
			// When getX rejects the index, for example -1 from findPointerIndex, the primary
			// pointer's position is used instead.
			try {
				return ev.getX(pointerIndex);
			} catch (Exception e) {
				return ev.getX();
			}
		}

		@Override
		float getEventY(MotionEvent ev) {
			try {
				return ev.getY(pointerIndex);
			} catch (Exception e) {
				return ev.getY();
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// Masking strips the pointer index that ACTION_POINTER_UP carries in the upper bits of
			// the action.
			switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				pointerId = ev.getPointerId(0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				pointerId = MotionEvent.INVALID_POINTER_ID;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				int pointerIndexOnUp = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				int pointerIdOnUp = ev.getPointerId(pointerIndexOnUp);

				// When the followed finger lifts, another one is followed: index 1 if index 0
				// lifted, else index 0. Resetting lastX and lastY to it stops the next move from
				// reporting the jump between fingers as a drag.
				if (pointerIdOnUp == pointerId) {
					int newPointerIndex = pointerIndexOnUp == 0 ? 1 : 0;
					pointerId = ev.getPointerId(newPointerIndex);
					lastX = ev.getX(newPointerIndex);
					lastY = ev.getY(newPointerIndex);
				}
				break;
			}

			// With no followed id, pointer id 0 is looked up instead.
			pointerIndex = ev.findPointerIndex(pointerId != MotionEvent.INVALID_POINTER_ID ? pointerId : 0);
			// The base switch compares the unmasked action, so pointer down and up events match
			// none of its cases.
			return super.onTouchEvent(ev);
		}
	}

	// 单点触摸
	private static class SimpleTouchHandler extends TouchGestureHandler {

		/**
		 * Density-scaled thresholds from ViewConfiguration, in pixels per second and pixels.
		 */
		final float minFlingVelocity, touchSlop;

		public SimpleTouchHandler(Context context) {
			ViewConfiguration configuration = ViewConfiguration.get(context);

			// 最小拖动速度
			minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
			// 最小拖动距离
			touchSlop = configuration.getScaledTouchSlop();
		}

		/**
		 * Point the last drag was measured from; package-private so MultiTouchHandler can move it
		 * when it switches fingers.
		 */
		float lastX, lastY;

		private boolean isDragging;

		private VelocityTracker velocityTracker;

		float getEventX(MotionEvent ev) {
			return ev.getX();
		}

		float getEventY(MotionEvent ev) {
			return ev.getY();
		}

		@Override
		public boolean isScaling() {
			return false;
		}

		/**
		 * Always returns true so the view keeps receiving the rest of the gesture.
		 */
		public boolean onTouchEvent(MotionEvent ev) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// A fresh tracker for each gesture; it is released on up or cancel.
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(ev);

				lastX = getEventX(ev);
				lastY = getEventY(ev);

				isDragging = false;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				float x = getEventX(ev), y = getEventY(ev);

				// Deltas are measured from the last reported point. Before dragging starts that is
				// the down point, so with touchSlop 16 a move of (9,12) gives 15 and stays idle. A
				// later (12,16) gives 20, starts dragging and reports the whole (12,16) at once.
				float dx = x - lastX;
				float dy = y - lastY;

				if (!isDragging) {
					// 根据勾股定理的到两点之间的距离, 是否达到最小拖动距离
					isDragging = (float) Math.sqrt(dx * dx + dy * dy) >= touchSlop;
				}

				if (isDragging) {
					// 通知拖动事件
					listener.onDrag(dx, dy);

					lastX = x;
					lastY = y;

					// The tracker only gets moves once dragging has begun, so fling speed ignores
					// the slop phase.
					if (velocityTracker != null) {
						velocityTracker.addMovement(ev);
					}
				}
				break;
			}
			// A fling is only considered after a drag; the larger of the two speed magnitudes
			// decides. With minFlingVelocity 50, velocities (-30,80) pass because 80 counts.
			case MotionEvent.ACTION_UP: {
				if (isDragging && velocityTracker != null) {
					lastX = getEventX(ev);
					lastY = getEventY(ev);
					velocityTracker.addMovement(ev);
					velocityTracker.computeCurrentVelocity(1000);

					float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

					if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
						listener.onFling(lastX, lastY, -vX, -vY);
					}
				}

				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}

				break;
			}
			// Cancel drops the tracker without any fling.
			case MotionEvent.ACTION_CANCEL: {
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			}
			}
			return true;
		}
	}

	@TargetApi(8)
	private static class ScaleGestureHandler extends MultiTouchHandler {

		public ScaleGestureHandler(Context context) {
			super(context);
			// Field initializers run before this line, so scaleListener is already built when the
			// detector receives it.
			scaleDetector = new ScaleGestureDetector(context, scaleListener);
		}

		private final ScaleGestureDetector scaleDetector;

		private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureListener(this);

		@Override
		public boolean isScaling() {
			return scaleDetector.isInProgress();
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// Every event reaches the detector first and then pointer tracking, so a pinch can
			// also produce drag callbacks from the followed finger.
			scaleDetector.onTouchEvent(ev);
			return super.onTouchEvent(ev);
		}
	}

	/** 把缩放手势转给 GestureListener */
	private static class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

		private final ScaleGestureHandler handler;

		ScaleGestureListener(ScaleGestureHandler handler) {
			this.handler = handler;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// getScaleFactor is the ratio since the previous scale event, so the listener gets
			// incremental factors.
			handler.listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// Returning true accepts every pinch, letting the detector go on to call onScale.
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
		}
	}
}

/*
 * Turns gestures on the horizontal list into list actions. Scrolls shift the list's nextX and
 * request a layout, flings go to the list's own handler, and taps and long presses are matched to
 * a child by screen position. Fling and single tap first report false to the visibility listener,
 * if one is set. Item callbacks receive the adapter position of the touched child.
 */
package com.jalmebex.ui.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {

	final HorizontalListView list;

	HorizontalListGestureListener(HorizontalListView horizontalListView) {
		list = horizontalListView;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return list.onDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (list.visibilityListener != null)
			list.visibilityListener.onVisibilityChanged(false);

		return list.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		synchronized (list) {
			// Changed under the list's lock, the same one the data observer uses; the following
			// layout pass applies the new offset.
			list.nextX += (int) distanceX;
		}
		list.requestLayout();

		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (list.visibilityListener != null)
			list.visibilityListener.onVisibilityChanged(false);

		return super.onSingleTapUp(e);
	}

	@Override
	public void onShowPress(MotionEvent e) {
		super.onShowPress(e);

	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {

		// Child i sits at adapter position leftViewIndex + 1 + i, so with leftViewIndex 4 the
		// third child (i 2) is position 7. Only the first child hit is reported.
		for (int i = 0; i < list.getChildCount(); i++) {
			View view = list.getChildAt(i);
			if (isTouchOnView(e, view)) {
				if (list.onItemClickListener != null) {
					list.onItemClickListener.onItemClick(list, view, list.leftViewIndex + 1 + i, list.adapter.getItemId(list.leftViewIndex + 1 + i));
				}
				if (list.onItemSelectedListener != null) {
					list.onItemSelectedListener.onItemSelected(list, view, list.leftViewIndex + 1 + i, list.adapter.getItemId(list.leftViewIndex + 1 + i));
				}
				break;
			}

		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		int childCount = list.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = list.getChildAt(i);
			if (isTouchOnView(e, view)) {
				if (list.onItemLongClickListener != null) {
					list.onItemLongClickListener.onItemLongClick(list, view, list.leftViewIndex + 1 + i, list.adapter.getItemId(i + list.leftViewIndex + 1));
				}
				break;

			}
		}
	}

	/**
	 * Compares raw screen coordinates with the child's on-screen rectangle, so the list's own
	 * scroll position does not affect the result.
	 */
	private boolean isTouchOnView(MotionEvent ev, View view) {
		Rect rect = new Rect();
		int a[] = new int[2];
		view.getLocationOnScreen(a);
		rect.left = a[0];
		rect.right = rect.left + view.getWidth();
		rect.top = a[1];
		rect.bottom = rect.top + view.getHeight();
		if (rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
			return true;
		} else {
			return false;
		}
	}

}

/*
 * ListView that intercepts a touch only when both ListView and a ScrollGestureListener detector
 * agree, and that measures as tall as its items need.
 */
package com.jalmebex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollListView extends ListView {
	private GestureDetector gestureDetector;

	public ScrollListView(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, new ScrollGestureListener(this));
	}

	public ScrollListView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		gestureDetector = new GestureDetector(context, new ScrollGestureListener(this));
	}

	public ScrollListView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		gestureDetector = new GestureDetector(context, new ScrollGestureListener(this));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
		// The && short-circuits, so the gesture detector sees only events the superclass already
		// wants to intercept.
		return super.onInterceptTouchEvent(motionEvent) && gestureDetector.onTouchEvent(motionEvent);
	}

	/**
	 * Integer.MAX_VALUE >> 2 is the largest size that fits in the size bits of a MeasureSpec, and
	 * AT_MOST lets the list take up to that.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Let the list take the height of all its items
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

}

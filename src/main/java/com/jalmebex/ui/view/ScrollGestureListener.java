/*
 * For a GestureDetector: onScroll claims a step only when its vertical distance is strictly larger
 * than its horizontal one, so an exact diagonal is not claimed.
 */
package com.jalmebex.ui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Lets the list take a gesture only when it scrolls more vertically than horizontally.
 */
class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ScrollListView view;

    ScrollGestureListener(ScrollListView view) {
        this.view = view;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return Math.abs(distanceY) > Math.abs(distanceX);
    }
}

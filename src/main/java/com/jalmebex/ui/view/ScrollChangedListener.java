/*
 * A grid reports its new and previous scroll offsets through these callbacks, and also when a
 * touch goes down.
 */
package com.jalmebex.ui.view;

/** Follows a grid's scroll position and touches. */
public interface ScrollChangedListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);

    void onTouchDown();
}

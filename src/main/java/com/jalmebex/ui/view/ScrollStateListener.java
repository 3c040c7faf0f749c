/*
 * Two callbacks that frame one scroll: one when it begins and one once the movement has ended.
 */
package com.jalmebex.ui.view;

/** Told when the user starts scrolling a grid and when the scrolling has stopped. */
public interface ScrollStateListener {
    void onScrollStarted();

    void onScrollStopped();
}

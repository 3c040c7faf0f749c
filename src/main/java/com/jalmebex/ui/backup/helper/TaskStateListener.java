/*
 * Callback interface for scroll events that carries a pixel delta instead of the first visible
 * item.
 */
package com.jalmebex.ui.backup.helper;

import android.widget.AbsListView;

/**
 * Scroll events as ActivityScrollListener passes them on: the second argument of onScroll is the
 * pixel distance the list moved back since the last call (negative when its content moved up).
 */
public interface TaskStateListener {
    void onScroll(AbsListView view, int delta, int visibleItemCount);

    /**
     * scrollState is one of the AbsListView.OnScrollListener states: idle, touch scroll or fling.
     */
    void onScrollStateChanged(AbsListView view, int scrollState);
}

/*
 * Passes the scroll state through unchanged and turns positions into deltas, keeping the last
 * offset between calls.
 */
package com.jalmebex.ui.backup.helper;

import android.widget.AbsListView;

import com.jalmebex.ui.backup.widget.ComputableOffsetPinnedHeaderListView;
import com.jalmebex.ui.backup.widget.FloatGridView;

/**
 * Turns list scroll callbacks into pixel moves for a TaskStateListener: each onScroll passes the
 * old offset minus the new one, and only when it changed.
 */
public class ActivityScrollListener implements AbsListView.OnScrollListener {
    private TaskStateListener activity;
    private int lastOffset = 0;

    /**
     * Until a listener is set, deltas are still tracked but not passed on.
     */
    public void setActivity(TaskStateListener activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (activity != null) {
            activity.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // getScrollY is only the fallback; the two custom views compute the offset of their
        // content instead.
        int offset = view.getScrollY();
        if (view instanceof ComputableOffsetPinnedHeaderListView) {
            offset = ((ComputableOffsetPinnedHeaderListView) view).computeVerticalScrollOffset();
        } else if (view instanceof FloatGridView) {
            offset = ((FloatGridView) view).computeVerticalScrollOffset();
        }
        // The delta is the old offset minus the new one: going from 100 to 140 gives -40, and
        // going back to 100 gives 40. The first call measures from 0.
        int delta = lastOffset - offset;
        lastOffset = offset;
        if (delta != 0 && activity != null) {
            activity.onScroll(view, delta, visibleItemCount);
        }
    }
}

package com.jalmebex.ui.backup.widget;

import android.view.View;

/**
 * Adapter of a list that shows a pinned group header.
 */
public interface PinnedHeaderAdapter {
    /**
     * Get the count of groups in the list.
     */
    int getGroupCount();

    /**
     * Get the state of the pinned header.
     *
     * @param groupPosition The group following the first visible one.
     * @param childPosition The first visible flat list position.
     * @return 0 hidden, 1 visible, or 2 pushed up
     */
    int getPinnedHeaderState(int groupPosition, int childPosition);

    /**
     * Configure the pinned header according to the given group position.
     *
     * @param header        The pinned header view.
     * @param groupPosition Use this position to change the content of header.
     */
    void configurePinnedHeader(View header, int groupPosition);

    /**
     * Called when a touch on the pinned header is released.
     *
     * @param header The pinned header view.
     * @param x      X coordinates of the pointer.
     * @param y      Y coordinates of the pointer.
     */
    void onPinnedHeaderDrag(View header, float x, float y);
}

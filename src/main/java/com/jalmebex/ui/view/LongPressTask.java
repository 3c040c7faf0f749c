/*
 * Runs repeatedly through ImageGridView.startRepeating, reading the last touch position and the
 * drag fields LongClickHandler set up. Each run first edge-scrolls, then maps the touch to a cell
 * with indexAt. Only when that cell has changed does it update the adapter's selection and call
 * refreshAll. It stops rescheduling once the long press is cleared, the adapter is gone or the
 * view is no longer pressed.
 */
package com.jalmebex.ui.view;

/**
 * Drag selection after a long press in multi-select: while the finger is down it selects from the
 * long-pressed cell to the cell under the finger, deselects what the range left behind
 * (dragMin..dragMax is everything touched so far), and scrolls when the finger nears an edge.
 */
class LongPressTask implements Runnable {
    final ImageGridView view;

    LongPressTask(ImageGridView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ImageGridView v = view;
        if (v.longPressIndex == -1 || v.adapter == null || !v.isPressed()) {
            return;
        }
        // Within an eighth of the size from an edge the grid scrolls by the distance into it.
        float pos = v.horizontal ? v.lastTouchX : v.lastTouchY;
        int size = v.horizontal ? v.getWidth() : v.getHeight();
        float edge = size / 8f;
        int step = 0;
        if (pos < edge) {
            // e.g. height 800 gives an edge of 100; a finger at 40 gives step -60 and a finger at
            // 780 gives +80.
            step = -Math.round(edge - pos);
        } else if (pos > size - edge) {
            step = Math.round(pos - (size - edge));
        }
        if (step != 0) {
            if (v.horizontal) {
                // The target is clamped to 0..range, so edge scrolling never overscrolls.
                v.scrollTo(Math.max(0, Math.min(v.getScrollX() + step, v.getScrollRangeX())), v.getScrollY());
            } else {
                v.scrollTo(v.getScrollX(), Math.max(0, Math.min(v.getScrollY() + step, v.getScrollRangeY())));
            }
        }
        int index = v.indexAt(v.lastTouchX, v.lastTouchY);
        if (index != -1 && index != v.lastTouchIndex) {
            v.lastTouchIndex = index;
            int start = Math.min(v.longPressIndex, index);
            int end = Math.max(v.longPressIndex, index) + 1;
            // e.g. long press on 10, dragMin..dragMax 5..15 and the finger now on 12: the range is
            // 10..13, so 5..10 and 13..15 are deselected before 10..13 is selected.
            if (v.dragMin < start) {
                v.adapter.onPageSelected(v.dragMin, start, false);
            }
            if (v.dragMax > end) {
                v.adapter.onPageSelected(end, v.dragMax, false);
            }
            v.adapter.onPageSelected(start, end, true);
            // The span only grows, keeping every cell ever covered so a later shrink can deselect
            // it.
            v.dragMin = Math.min(v.dragMin, start);
            v.dragMax = Math.max(v.dragMax, end);
            v.refreshAll();
        }
        v.startRepeating(this);
    }
}

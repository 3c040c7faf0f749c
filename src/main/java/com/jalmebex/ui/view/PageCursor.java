/*
 * Repeats through ImageNavigationGridView.startRepeating while the view is pressed and
 * selectedIndex is set. Each run edge-scrolls from lastX/lastY and finds the cell under the finger
 * with indexAt. Only when that cell differs from dragEndIndex does it update the selection through
 * setSelectionRange and call clearTiles.
 */
package com.jalmebex.ui.view;

/**
 * Drag selection after a long press in multi-select: while the finger is down it selects from the
 * long-pressed (selected) cell to the cell under the finger, deselects what the range left behind
 * (rangeStart..rangeEnd is everything touched so far), and scrolls when the finger nears an edge.
 */
class PageCursor implements Runnable {
    final ImageNavigationGridView view;

    PageCursor(ImageNavigationGridView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ImageNavigationGridView v = view;
        int pressed = v.selectedIndex;
        if (pressed == -1 || v.adapter == null || !v.isPressed()) {
            return;
        }
        // Within an eighth of the size from an edge the grid scrolls by the distance into it.
        float pos = v.horizontal ? v.lastX : v.lastY;
        int size = v.horizontal ? v.getWidth() : v.getHeight();
        float edge = size / 8f;
        int step = 0;
        // e.g. a horizontal grid 800 wide gives an edge of 100; lastX 30 scrolls by -70 and lastX
        // 760 by +60.
        if (pos < edge) {
            step = -Math.round(edge - pos);
        } else if (pos > size - edge) {
            step = Math.round(pos - (size - edge));
        }
        if (step != 0) {
            if (v.horizontal) {
                v.scrollTo(Math.max(0, Math.min(v.getScrollX() + step, v.getScrollRangeX())), v.getScrollY());
            } else {
                v.scrollTo(v.getScrollX(), Math.max(0, Math.min(v.getScrollY() + step, v.getScrollRangeY())));
            }
        }
        int index = v.indexAt(v.lastX, v.lastY);
        if (index != -1 && index != v.dragEndIndex) {
            v.dragStartIndex = pressed;
            v.dragEndIndex = index;
            int start = Math.min(pressed, index);
            int end = Math.max(pressed, index) + 1;
            // e.g. pressed 4, span 2..9 and the finger on 6: the new range is 4..7, so 2..4 and
            // 7..9 are deselected and then 4..7 is selected.
            if (v.rangeStart < start) {
                v.adapter.setSelectionRange(v.rangeStart, start, false);
            }
            if (v.rangeEnd > end) {
                v.adapter.setSelectionRange(end, v.rangeEnd, false);
            }
            v.adapter.setSelectionRange(start, end, true);
            // The span only grows, so cells passed over earlier are still covered by later
            // deselects.
            v.rangeStart = Math.min(v.rangeStart, start);
            v.rangeEnd = Math.max(v.rangeEnd, end);
            v.clearTiles();
        }
        v.startRepeating(this);
    }
}

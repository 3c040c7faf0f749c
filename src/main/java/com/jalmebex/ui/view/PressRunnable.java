/*
 * Works out one screenful of item positions beyond the visible range and asks the grid's adapter
 * to load them. The range lies after the visible items when the last scroll delta was zero or
 * forward, and before them otherwise.
 */
package com.jalmebex.ui.view;

/**
 * Runs once ImageNavigationGridView has stopped asking for loads: preloads the next screenful in
 * the direction of the last scroll.
 */
class PressRunnable implements Runnable {
    final ImageNavigationGridView view;

    PressRunnable(ImageNavigationGridView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ImageNavigationGridView v = view;
        if (v.adapter == null) {
            return;
        }
        int visible = v.lastVisible - v.firstVisible;
        int from;
        int to;
        if (v.scrollDelta >= 0) {
            from = v.lastVisible;
            // Example: visible items 20 to 30 with a count of 35 give the range 30 to 35, cut
            // short by the item count.
            to = Math.min(from + visible, v.getCount());
        } else {
            to = v.firstVisible;
            from = Math.max(to - visible, 0);
        }
        if (from < to) {
            v.adapter.loadRange(from, to, v.scrollDelta);
        }
    }
}

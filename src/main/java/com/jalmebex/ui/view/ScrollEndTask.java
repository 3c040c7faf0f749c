/*
 * Picks the item positions of one screenful beyond the visible range, ahead when scrollStep is
 * zero or positive and behind when it is negative, and hands them to the adapter to preload.
 */
package com.jalmebex.ui.view;

/**
 * Runs once the grid has stopped asking for loads: preloads the next screenful in the direction of
 * the last scroll.
 */
class ScrollEndTask implements Runnable {
    final ImageGridView view;

    ScrollEndTask(ImageGridView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ImageGridView v = view;
        if (v.adapter == null) {
            return;
        }
        int visible = v.lastVisible - v.firstVisible;
        int from;
        int to;
        if (v.scrollStep >= 0) {
            from = v.lastVisible;
            to = Math.min(from + visible, v.getCount());
        } else {
            to = v.firstVisible;
            // Clamping to 0 and to the item count can leave an empty range at either end of the
            // list, and the check below skips it.
            from = Math.max(to - visible, 0);
        }
        if (from < to) {
            v.adapter.preloadRange(from, to, v.scrollStep);
        }
    }
}

/*
 * Runnable that makes the adapter redraw all rows, by calling notifyDataSetChanged when the
 * handler runs it.
 */
package com.jalmebex.cmbackup.ui.adapter;

/**
 * Posted by refreshAfterDelay: refreshes the timeline once more after the delay.
 */
class RefreshRunnable implements Runnable {
    final PhotoTimeLineViewAdapter owner;

    RefreshRunnable(PhotoTimeLineViewAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.notifyDataSetChanged();
    }
}

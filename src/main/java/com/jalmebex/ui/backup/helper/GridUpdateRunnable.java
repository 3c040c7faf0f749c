/*
 * Holds the scheduler and grid given at construction and, on each run, updates them in that order.
 */
package com.jalmebex.ui.backup.helper;

import com.jalmebex.ui.view.ImageGridView;

/** Recounts the quota off the UI thread, then has the grid redraw its cloud tile. */
class GridUpdateRunnable implements Runnable {
    final BackupScheduler scheduler;
    final ImageGridView grid;

    GridUpdateRunnable(BackupScheduler scheduler, ImageGridView grid) {
        this.scheduler = scheduler;
        this.grid = grid;
    }

    @Override
    public void run() {
        scheduler.updateQuota();
        // postInvalidate queues the redraw on the grid's UI thread, so it can be called from this
        // worker.
        grid.postInvalidate();
    }
}

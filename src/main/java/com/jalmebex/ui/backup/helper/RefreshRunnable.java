/*
 * Runnable that updates the scheduler's quota on whatever thread runs it, without any redraw.
 */
package com.jalmebex.ui.backup.helper;

class RefreshRunnable implements Runnable {
    final BackupScheduler scheduler;

    RefreshRunnable(BackupScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        scheduler.updateQuota();
    }
}

/*
 * Unlike the runnables that carry a count, this reads pendingCount at run time, so the card shows
 * the latest value rather than one fixed when it was posted.
 */
package com.jalmebex.ui.backup.widget;

/**
 * Runs on the UI thread while auto backup waits for the scan: shown as auto backup running with
 * the last pending count.
 */
class WaitingScanRunnable implements Runnable {
    final BackupStatusPresenter presenter;

    WaitingScanRunnable(BackupStatusPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.statusCard != null) {
            presenter.statusCard.showBackingUp(presenter.pendingCount);
        }
    }
}

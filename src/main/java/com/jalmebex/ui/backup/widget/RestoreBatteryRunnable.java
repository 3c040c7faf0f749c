/*
 * Holds a count fixed at construction and hands it to the presenter's card when run. statusCard is
 * read at run time, so a card cleared after posting is skipped.
 */
package com.jalmebex.ui.backup.widget;

/**
 * Runs on the UI thread: shows restore waiting for battery for the count taken when it was posted. Does nothing without a card.
 */
class RestoreBatteryRunnable implements Runnable {
    final BackupStatusPresenter presenter;
    final int count;

    RestoreBatteryRunnable(BackupStatusPresenter presenter, int count) {
        this.presenter = presenter;
        this.count = count;
    }

    @Override
    public void run() {
        if (presenter.statusCard != null) {
            presenter.statusCard.showRestoreWaitingBattery(count);
        }
    }
}

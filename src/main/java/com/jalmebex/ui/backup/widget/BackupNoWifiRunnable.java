/*
 * Calls showBackupWaitingWifi once; statusCard is read when the runnable runs rather than when it
 * is posted, so a card cleared in between is skipped.
 */
package com.jalmebex.ui.backup.widget;

/**
 * Runs on the UI thread: shows manual backup waiting for Wi-Fi for the count taken when it was posted. Does nothing without a card.
 */
class BackupNoWifiRunnable implements Runnable {
    final BackupStatusPresenter presenter;
    final int count;

    BackupNoWifiRunnable(BackupStatusPresenter presenter, int count) {
        this.presenter = presenter;
        this.count = count;
    }

    @Override
    public void run() {
        if (presenter.statusCard != null) {
            presenter.statusCard.showBackupWaitingWifi(count);
        }
    }
}

/*
 * Calls fireBackupEnd once; statusCard is read when the runnable runs, so a card detached after
 * posting receives nothing.
 */
package com.jalmebex.ui.backup.widget;

/**
 * Runs on the UI thread once backup and auto backup have both stopped: tells the card's
 * OnBackupEndListener.
 */
class ClearStatusRunnable implements Runnable {
    final BackupStatusPresenter presenter;

    ClearStatusRunnable(BackupStatusPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.statusCard != null) {
            presenter.statusCard.fireBackupEnd();
        }
    }
}

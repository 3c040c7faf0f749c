/*
 * Like the other status runnables, it reads statusCard when run and skips a missing card; it
 * carries no count, since showAutoBackup takes none.
 */
package com.jalmebex.ui.backup.widget;

/**
 * Runs on the UI thread while auto backup is off: the card offers to enable it (status 1).
 */
class IdleStatusRunnable implements Runnable {
    final BackupStatusPresenter presenter;

    IdleStatusRunnable(BackupStatusPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.statusCard != null) {
            presenter.statusCard.showAutoBackup();
        }
    }
}

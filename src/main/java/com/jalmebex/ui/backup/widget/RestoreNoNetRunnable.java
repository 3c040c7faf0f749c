/*
 * Holds a count fixed at construction and hands it to the presenter's card when run. statusCard is
 * read at run time, so a card cleared after posting is skipped.
 */
package com.jalmebex.ui.backup.widget;

/**
 * Runs on the UI thread: shows restore waiting for a network for the count taken when it was posted. Does nothing without a card.
 */
class RestoreNoNetRunnable implements Runnable {
    final BackupStatusPresenter presenter;
    final int count;

    RestoreNoNetRunnable(BackupStatusPresenter presenter, int count) {
        this.presenter = presenter;
        this.count = count;
    }

    @Override
    public void run() {
        if (presenter.statusCard != null) {
            presenter.statusCard.showRestoreWaitingNetwork(count);
        }
    }
}

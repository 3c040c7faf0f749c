/*
 * Holds a count fixed at construction and hands it to the presenter's card when run. statusCard is
 * read at run time, so a card cleared after posting is skipped.
 */
package com.jalmebex.ui.backup.widget;

/**
 * Runs on the UI thread: shows auto backup running for the count taken when it was posted. Does nothing without a card.
 */
class ProgressCountRunnable implements Runnable {
    final BackupStatusPresenter presenter;
    final int count;

    ProgressCountRunnable(BackupStatusPresenter presenter, int count) {
        this.presenter = presenter;
        this.count = count;
    }

    @Override
    public void run() {
        if (presenter.statusCard != null) {
            presenter.statusCard.showBackingUp(count);
        }
    }
}

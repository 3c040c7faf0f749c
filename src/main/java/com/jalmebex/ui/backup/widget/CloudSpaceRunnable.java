/*
 * Calls showInsufficientSpace once; statusCard is read when the runnable runs rather than when it
 * is posted, so a card cleared in between is skipped.
 */
package com.jalmebex.ui.backup.widget;

/**
 * Runs on the UI thread: shows auto backup stopped by a full cloud space for the count taken when it was posted. Does nothing without a card.
 */
class CloudSpaceRunnable implements Runnable {
    final BackupStatusPresenter presenter;
    final int count;

    CloudSpaceRunnable(BackupStatusPresenter presenter, int count) {
        this.presenter = presenter;
        this.count = count;
    }

    @Override
    public void run() {
        if (presenter.statusCard != null) {
            presenter.statusCard.showInsufficientSpace(count);
        }
    }
}

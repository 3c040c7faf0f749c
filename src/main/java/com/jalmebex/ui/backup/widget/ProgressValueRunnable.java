/*
 * Count and total are fixed when the runnable is posted. At run time the card gets count*100/total
 * as a float: 3 of 12 gives 25.0, and a total of zero or less gives 0 instead of a division by
 * zero.
 */
package com.jalmebex.ui.backup.widget;

/**
 * Runs on the UI thread: sets the card's progress bar to count out of total, in percent.
 */
class ProgressValueRunnable implements Runnable {
    final BackupStatusPresenter presenter;
    final int count;
    final int total;

    ProgressValueRunnable(BackupStatusPresenter presenter, int count, int total) {
        this.presenter = presenter;
        this.count = count;
        this.total = total;
    }

    @Override
    public void run() {
        if (presenter.statusCard != null) {
            presenter.statusCard.setProgress(total > 0 ? count * 100f / total : 0f);
        }
    }
}

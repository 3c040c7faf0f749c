/*
 * Clearing delayPosted before the check means checkBindAndInit and anything it calls see no
 * refresh pending.
 */
package com.jalmebex.ui.backup.widget;

/**
 * Posted by scheduleRefresh: clears the pending flag and runs the bind check again, which
 * refreshes the card.
 */
class DelayedInitTask implements Runnable {
    final BackupStatusPresenter presenter;

    DelayedInitTask(BackupStatusPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.delayPosted = false;
        presenter.checkBindAndInit();
    }
}

/*
 * Picks one card state from two inputs. With the auto-backup switch off, it shows the auto-backup
 * prompt. With it on, a positive pendingCount shows backing up with that count, and zero or less
 * shows success.
 */
package com.jalmebex.ui.backup.widget;

import com.cmcm.cloud.engine.backup.AutoBackupPrefs;

/**
 * Runs on the UI thread after the bind check and on idle auto-backup ticks. It shows the card from
 * the presenter's counts, then starts the polling timer (a no-op once it runs).
 */
class RefreshStatusRunnable implements Runnable {
    final BackupStatusPresenter presenter;

    RefreshStatusRunnable(BackupStatusPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.statusCard != null) {
            if (!AutoBackupPrefs.getInstance().isAutoBackupSwitch()) {
                presenter.statusCard.showAutoBackup();
            } else if (presenter.pendingCount > 0) {
                presenter.statusCard.showBackingUp(presenter.pendingCount);
            } else {
                presenter.statusCard.showBackupSuccess();
            }
        }
        // The timer is started even when there is no card, so polling does not depend on the view
        // being attached.
        presenter.startRefreshTimer();
    }
}

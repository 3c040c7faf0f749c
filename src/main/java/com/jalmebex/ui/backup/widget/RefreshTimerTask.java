/*
 * Each time the Timer fires, this calls onRefreshTick on the Timer's own thread rather than the UI
 * thread, so view work there has to be posted.
 */
package com.jalmebex.ui.backup.widget;

import java.util.TimerTask;

/**
 * One poll of the task summaries, on the presenter's Timer thread.
 */
class RefreshTimerTask extends TimerTask {
    final BackupStatusPresenter presenter;

    RefreshTimerTask(BackupStatusPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.onRefreshTick();
    }
}

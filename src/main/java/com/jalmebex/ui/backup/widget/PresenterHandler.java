/*
 * Bound to the main looper, so a message sent from any thread runs refreshTimeLinePage on the UI
 * thread. Any code other than 1 is ignored.
 */
package com.jalmebex.ui.backup.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler of the presenter: message 1 reloads the timeline page after a task ended.
 */
class PresenterHandler extends Handler {
    final BackupStatusPresenter presenter;

    PresenterHandler(BackupStatusPresenter presenter) {
        super(Looper.getMainLooper());
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            presenter.refreshTimeLinePage();
        }
    }
}

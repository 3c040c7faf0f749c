/*
 * Broadcast receiver that holds its manager and clears and reads the manager's fields under the
 * manager's lock.
 */
package com.cmcm.cloud.autobackup.retry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the retry alarm of AutoBackupRetryManager: the fired alarm is used up, so its intent is
 * cleared (a retry that fails again sets the next one in start()), and the listener retries.
 */
class RetryReceiver extends BroadcastReceiver {
    private final AutoBackupRetryManager manager;

    RetryReceiver(AutoBackupRetryManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        RetryListener listener;
        // The lock makes clearing pendingIntent and reading listener one step for any code that
        // synchronizes on the same manager.
        synchronized (manager) {
            manager.pendingIntent = null;
            listener = manager.listener;
        }
        // The listener runs after the lock is released, so other threads aren't blocked on the
        // manager during the retry. A null listener means nothing happens.
        if (listener != null) {
            listener.onRetry();
        }
    }
}

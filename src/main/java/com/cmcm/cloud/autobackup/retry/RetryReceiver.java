package com.cmcm.cloud.autobackup.retry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the retry alarm of AutoBackupRetryManager and lets the listener retry. The pending intent
 * stays set while the retry is pending: stop() cancels it.
 */
class RetryReceiver extends BroadcastReceiver {
    private final AutoBackupRetryManager manager;

    RetryReceiver(AutoBackupRetryManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        RetryListener listener;
        synchronized (manager) {
            listener = manager.listener;
        }
        if (listener != null) {
            listener.onRetry();
        }
    }
}

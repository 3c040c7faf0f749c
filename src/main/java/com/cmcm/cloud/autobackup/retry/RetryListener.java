/*
 * Single-method retry callback; AutoBackupRetryManager stores one through setListener.
 */
package com.cmcm.cloud.autobackup.retry;

public interface RetryListener {

    void onRetry();
}

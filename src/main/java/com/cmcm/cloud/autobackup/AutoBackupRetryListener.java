/*
 * Handles retry timer ticks for AutoBackupManager: once all tasks have succeeded it clears the
 * forced flag and stops the timer; otherwise it restarts the run as a forced start with cause 110.
 */
package com.cmcm.cloud.autobackup;

import com.cmcm.cloud.autobackup.retry.RetryListener;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

class AutoBackupRetryListener implements RetryListener {

    final AutoBackupManager owner;

    AutoBackupRetryListener(AutoBackupManager owner) {
        this.owner = owner;
    }

    @Override
    public void onRetry() {
        KLog.info(LogModule.task, "触发重试");

        if (owner.state.isAllSuccess()) {
            owner.forced = false;
            owner.retryScheduler.stop();
        } else {
            owner.start(true, 110);
        }
    }
}

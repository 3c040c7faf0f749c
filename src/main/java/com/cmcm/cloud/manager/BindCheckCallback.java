/*
 * Callback handed to the core service bind by BindCheckTask; when the bind reports a result, it
 * wakes the task's thread, which is blocked in wait on the same BindCheckTask monitor.
 */
package com.cmcm.cloud.manager;

import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.e.connection.BindCallback;

class BindCheckCallback implements BindCallback {

    final BindCheckTask owner;

    BindCheckCallback(BindCheckTask task) {
        owner = task;
    }

    @Override
    public void onReady() {
        KLog.debug(LogModule.alone, "CheckBindAsyncTask doInBackupGround() bind begin");
    }


    @Override
    public void onResult(int ready) {
        KLog.info(LogModule.alone, "CheckBindAsyncTask doInBackupGround() bind end result : " + ready + " mHasWaitOutTime: " + owner.waitedOutTime);
        // Once the task's wait has ended there is no waiter left, so the notify is skipped; the
        // lock is taken because notify requires holding the owner's monitor.
        if (!owner.waitedOutTime) {
            synchronized (owner) {
                try {
                    owner.notify();
                } catch (Exception ignore) {
                }
            }
        }
    }
}

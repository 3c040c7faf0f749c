/*
 * Resumes BackupTaskManager.start after a monitor-service bind: startEngine runs on onReady, and
 * also on onResult whenever the result code is 1.
 */
package com.jalmebex.cmbackup.manager;

import com.cmcm.cloud.e.connection.BindCallback;

class EngineStartCallback implements BindCallback {
    final BackupTaskManager manager;

    EngineStartCallback(BackupTaskManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReady() {
        manager.startEngine();
    }

    @Override
    public void onResult(int resultCode) {
        if (1 == resultCode) {
            manager.startEngine();
        }
    }
}

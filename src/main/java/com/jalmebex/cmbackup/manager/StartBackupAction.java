/*
 * Deferred command for BackupFacade.runWhenReady that calls startTask with code 101 on the manual
 * backup engine, and is skipped without one.
 */
package com.jalmebex.cmbackup.manager;

import com.cmcm.cloud.engine.task.CloudTaskMonitor;

class StartBackupAction implements OnReadyAction {
    final BackupFacade facade;

    StartBackupAction(BackupFacade facade) {
        this.facade = facade;
    }

    @Override
    public void run() {
        CloudTaskMonitor engine = facade.getBackupEngine();
        if (engine != null) {
            engine.startTask(101);
        }
    }
}

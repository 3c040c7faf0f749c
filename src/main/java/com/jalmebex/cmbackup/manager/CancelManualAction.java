/*
 * Deferred command for BackupFacade.runWhenReady that calls stopTask on the manual backup engine,
 * and does nothing when it is unavailable.
 */
package com.jalmebex.cmbackup.manager;

import com.cmcm.cloud.engine.task.CloudTaskMonitor;

class CancelManualAction implements OnReadyAction {
    final BackupFacade facade;

    CancelManualAction(BackupFacade facade) {
        this.facade = facade;
    }

    @Override
    public void run() {
        CloudTaskMonitor engine = facade.getBackupEngine();
        if (engine != null) {
            engine.stopTask();
        }
    }
}

/*
 * Deferred command for BackupFacade.runWhenReady that calls stopScan on the auto-backup engine,
 * and does nothing when that engine is unavailable.
 */
package com.jalmebex.cmbackup.manager;

import com.cmcm.cloud.engine.task.CloudTaskController;

class CancelAutoBackupAction implements OnReadyAction {
    final BackupFacade facade;

    CancelAutoBackupAction(BackupFacade facade) {
        this.facade = facade;
    }

    @Override
    public void run() {
        CloudTaskController engine = facade.getAutoBackupEngine();
        if (engine != null) {
            engine.stopScan();
        }
    }
}

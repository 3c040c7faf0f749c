/*
 * Deferred command for BackupFacade.runWhenReady that calls startScan on the auto-backup engine,
 * and is skipped when no engine is available.
 */
package com.jalmebex.cmbackup.manager;

import com.cmcm.cloud.engine.task.CloudTaskController;

class StartAutoBackupAction implements OnReadyAction {
    final BackupFacade facade;

    StartAutoBackupAction(BackupFacade facade) {
        this.facade = facade;
    }

    @Override
    public void run() {
        CloudTaskController engine = facade.getAutoBackupEngine();
        if (engine != null) {
            engine.startScan();
        }
    }
}

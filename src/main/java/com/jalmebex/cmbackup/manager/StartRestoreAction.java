/*
 * Deferred command for BackupFacade.runWhenReady that calls startRestore on the restore engine,
 * and is skipped when no engine is available.
 */
package com.jalmebex.cmbackup.manager;

import com.cmcm.cloud.engine.task.CloudRestoreController;

class StartRestoreAction implements OnReadyAction {
    final BackupFacade facade;

    StartRestoreAction(BackupFacade facade) {
        this.facade = facade;
    }

    @Override
    public void run() {
        CloudRestoreController engine = facade.getRestoreEngine();
        if (engine != null) {
            engine.startRestore();
        }
    }
}

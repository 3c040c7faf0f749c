/*
 * Deferred command for BackupFacade.runWhenReady that calls startDelete on the delete engine, and
 * is skipped when no engine is available.
 */
package com.jalmebex.cmbackup.manager;

import com.cmcm.cloud.engine.task.CloudDeleteController;

class StartDeleteAction implements OnReadyAction {
    final BackupFacade facade;

    StartDeleteAction(BackupFacade facade) {
        this.facade = facade;
    }

    @Override
    public void run() {
        CloudDeleteController engine = facade.getDeleteEngine();
        if (engine != null) {
            engine.startDelete();
        }
    }
}

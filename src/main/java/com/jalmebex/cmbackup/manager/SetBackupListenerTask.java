/*
 * Deferred command from BackupFacade.setBackupDataChangeListener that installs the given scan
 * listener on the manual backup engine once the core service is bound. Without an engine, nothing
 * is set.
 */
package com.jalmebex.cmbackup.manager;

import com.cmcm.cloud.engine.task.CloudTaskMonitor;
import com.cmcm.cloud.engine.task.binder.ScanResultListener;

class SetBackupListenerTask implements OnReadyAction {
    final BackupFacade facade;
    final ScanResultListener listener;

    SetBackupListenerTask(BackupFacade facade, ScanResultListener listener) {
        this.facade = facade;
        this.listener = listener;
    }

    @Override
    public void run() {
        CloudTaskMonitor engine = facade.getBackupEngine();
        if (engine != null) {
            engine.setListener(listener);
        }
    }
}

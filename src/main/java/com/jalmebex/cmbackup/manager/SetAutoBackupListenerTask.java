/*
 * Deferred command from BackupFacade.setAutoBackupDataChangeListener that installs the given scan
 * listener on the auto-backup engine once the core service is bound. When no engine is available,
 * the listener is not set.
 */
package com.jalmebex.cmbackup.manager;

import com.cmcm.cloud.engine.task.CloudTaskController;
import com.cmcm.cloud.engine.task.binder.ScanResultListener;

class SetAutoBackupListenerTask implements OnReadyAction {
     final BackupFacade facade;
     final ScanResultListener listener;

     SetAutoBackupListenerTask(BackupFacade facade, ScanResultListener listener) {
          this.facade = facade;
          this.listener = listener;
     }

     @Override
     public void run() {
          CloudTaskController engine = facade.getAutoBackupEngine();
          if (engine != null) {
               engine.setListener(listener);
          }
     }
}

/*
 * Deferred command for BackupFacade.runWhenReady that calls stopRestore on the restore engine, and
 * does nothing when that engine is unavailable.
 */
package com.jalmebex.cmbackup.manager;

import com.cmcm.cloud.engine.task.CloudRestoreController;

class CancelRestoreAction implements OnReadyAction {
     final BackupFacade facade;

     CancelRestoreAction(BackupFacade facade) {
          this.facade = facade;
     }

     @Override
     public void run() {
          CloudRestoreController engine = facade.getRestoreEngine();
          if (engine != null) {
               engine.stopRestore();
          }
     }
}

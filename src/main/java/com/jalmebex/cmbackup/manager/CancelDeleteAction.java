/*
 * Deferred command for BackupFacade.runWhenReady that calls stopDelete on the delete engine, and
 * does nothing when that engine is unavailable.
 */
package com.jalmebex.cmbackup.manager;

import com.cmcm.cloud.engine.task.CloudDeleteController;

class CancelDeleteAction implements OnReadyAction {
     final BackupFacade facade;

     CancelDeleteAction(BackupFacade facade) {
          this.facade = facade;
     }

     @Override
     public void run() {
          CloudDeleteController engine = facade.getDeleteEngine();
          if (engine != null) {
               engine.stopDelete();
          }
     }
}

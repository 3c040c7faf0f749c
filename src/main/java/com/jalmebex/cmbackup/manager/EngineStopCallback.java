/*
 * Resumes BackupTaskManager.stop after a monitor-service bind: stopEngine runs on onReady, and
 * also on onResult whenever the result code is 1.
 */
package com.jalmebex.cmbackup.manager;

import com.cmcm.cloud.e.connection.BindCallback;

class EngineStopCallback implements BindCallback {
     final BackupTaskManager manager;

     EngineStopCallback(BackupTaskManager manager) {
          this.manager = manager;
     }

     @Override
     public void onReady() {
          manager.stopEngine();
     }

     @Override
     public void onResult(int resultCode) {
          if (1 == resultCode) {
               manager.stopEngine();
          }
     }
}

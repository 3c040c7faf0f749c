/*
 * Worker controls implemented by WorkerThread: wake ends its wait, and stopTask shuts down its
 * source.
 */
package com.cmcm.cloud.autobackup.worker.api;

public interface WorkerControl {
    void wake();
    void stopTask();

}

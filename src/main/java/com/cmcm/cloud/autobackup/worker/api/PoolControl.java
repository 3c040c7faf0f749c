package com.cmcm.cloud.autobackup.worker.api;

/**
 * Controls over a whole pool, as implemented by WorkerPool.
 */
public interface PoolControl {

    void start();


    /** stop the whole pool */
    void stop();

    /** wake up all worker threads if possible */
    void wakeAll();



    void stopTasks();
}

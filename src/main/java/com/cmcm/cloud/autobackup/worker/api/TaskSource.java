package com.cmcm.cloud.autobackup.worker.api;

/**
 * Source of tasks for worker threads.
 */
public interface TaskSource {
    /**
     * False makes the worker wait until woken.
     */
    boolean hasTask();

    void runOnce();

    void shutdown();
}

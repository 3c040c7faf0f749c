/*
 * Runs a fixed number of WorkerThreads that all pull from one shared TaskSource. start creates and
 * starts fresh threads named from the pool id and index, e.g. "task-2-thread-0". stop shuts the
 * source down through each thread, joins each thread and empties its slot. wakeAll and stopTasks
 * skip slots that are empty before start or after stop.
 */
package com.cmcm.cloud.autobackup.worker;

import com.cmcm.cloud.autobackup.worker.api.PoolControl;
import com.cmcm.cloud.autobackup.worker.api.TaskSource;

public class WorkerPool implements PoolControl {

    private final TaskSource source;
    private final WorkerThread[] threads;
    private final int poolId;

    /**
     * @param source   task source
     * @param poolId   id
     * @param nThreads number of threads
     */
    public WorkerPool(TaskSource source, int poolId, int nThreads) {
        this.source = source;
        // Slots stay null until start; an nThreads of 0 gives a pool with no threads.
        threads = new WorkerThread[nThreads];
        this.poolId = poolId;
    }

    private String threadName(int i) {
        return String.format("task-%d-thread-%d", poolId, i);
    }

    @Override
    public void start() {
        for (int i = 0; i < threads.length; i++) {
            threads[i] = new WorkerThread(source, threadName(i));
            threads[i].onStart();
            threads[i].start();
        }
    }

    @Override
    public void stop() {
        for (int i = 0; i < threads.length; i++) {
            WorkerThread t = threads[i];
            if (t != null) {
                t.stopTask();
                t.release();
                threads[i] = null;
            }
        }
    }

    @Override
    public void wakeAll() {
        for (WorkerThread t : threads) {
            if (t != null) {
                t.wake();
            }
        }
    }


    @Override
    public void stopTasks() {
        for (WorkerThread t : threads) {
            if (t != null) {
                t.stopTask();
            }
        }
    }
}

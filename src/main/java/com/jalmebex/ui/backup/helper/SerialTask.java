/*
 * Wrapper the executor runs for one queued job.
 */
package com.jalmebex.ui.backup.helper;

/** One queued task of the SerialExecutor: runs it, then lets the next one start. */
class SerialTask implements Runnable {
    final SerialExecutor executor;
    final Runnable task;

    SerialTask(SerialExecutor executor, Runnable task) {
        this.executor = executor;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            // finally calls scheduleNext even when the task throws, so one failing job does not
            // stall the queue. The exception still propagates.
            task.run();
        } finally {
            executor.scheduleNext();
        }
    }
}

/*
 * Queues runnables, each wrapped in a SerialTask, and hands them one at a time to the shared
 * thread pool of CustomAsyncTask.
 */
package com.jalmebex.ui.backup.helper;

import android.annotation.TargetApi;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

@TargetApi(11)
class SerialExecutor implements Executor {
    final ArrayDeque tasks = new ArrayDeque();
    Runnable active;

    public synchronized void execute(Runnable r) {
        this.tasks.offer(new SerialTask(this, r));
        // Starts work only when nothing is active. Otherwise the task waits in the queue until
        // scheduleNext runs again.
        if (this.active == null)
            scheduleNext();
    }

    protected synchronized void scheduleNext() {
        this.active = ((Runnable) this.tasks.poll());
        if (this.active != null)
            CustomAsyncTask.threadPoolExecutor.execute(this.active);
    }
}

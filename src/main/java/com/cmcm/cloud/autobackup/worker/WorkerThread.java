/*
 * Worker loop that runs tasks from a TaskSource. While the source reports no task, it waits on a
 * private lock until wake; then it runs one unit and pauses 10 ms. release sets the stop flag,
 * wakes and interrupts the thread and joins it, so release blocks until run returns.
 */
package com.cmcm.cloud.autobackup.worker;

import com.cmcm.cloud.autobackup.worker.api.TaskSource;
import com.cmcm.cloud.autobackup.worker.api.WorkerControl;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

public class WorkerThread extends Thread implements WorkerControl {

    private final TaskSource taskSource;
    private final Object lock = new Object();
    private boolean stopped = false;

    public void onStart() {
    }

    public WorkerThread(TaskSource taskSource, String name) {
        super(name);
        this.taskSource = taskSource;
    }

    @Override
    public void wake() {
        // notifyAll needs the lock's monitor, which the synchronized block holds.
        synchronized (lock) {
            try {
                lock.notifyAll();
            } catch (IllegalMonitorStateException e) {
                KLog.error(LogModule.task, String.format("startTask %s",KLog.describeThrowable(e)));
            }
        }
    }

    public void release() {
        KLog.info(LogModule.task,"release");
        stopped = true;
        wake();
        interrupt();
        try {
            // Waits for run to return; if called from the worker thread itself, this would never
            // return.
            join();
        } catch (InterruptedException e) {
            KLog.error(LogModule.task,String.format("release %s",KLog.describeThrowable(e)));
        }
    }

    @Override
    public void stopTask() {
        KLog.info(LogModule.scan,"stopTask");
        taskSource.shutdown();
    }

    @Override
    public void run() {
        while(true){
            if (!taskSource.hasTask()) {
                awaitStart();
            }
            // Checked after each possible wait, so a release that woke the thread makes run return
            // before another runOnce.
            if (stopped) {
                return;
            }
            taskSource.runOnce();
            sleepBriefly();
        }

    }

    private void sleepBriefly() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    private void awaitStart() {
        KLog.info(LogModule.scan, "waitForStart");
        synchronized (lock) {
            try {
                // Rechecking under the lock means a task added, with its wake call, after the
                // outer check but before this block is not missed.
                if (!taskSource.hasTask()) {
                    lock.wait();
                }
            } catch (Exception e) {
                KLog.error(LogModule.task, String.format("waitForStart %s", KLog.describeThrowable(e)));
            }
        }
    }
}

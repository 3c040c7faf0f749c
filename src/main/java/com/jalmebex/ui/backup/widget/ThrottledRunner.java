/*
 * Runs onRun at most once per 15 ms unless forced; subclasses override onRun, which runs while the
 * lock is held.
 */
package com.jalmebex.ui.backup.widget;

public class ThrottledRunner {
    private long lastRunTime;

    public ThrottledRunner() {
        lastRunTime = 0L;
    }

    public synchronized void runThrottled(boolean force) {
        if (force) {
            onRun();
        } else if (System.currentTimeMillis() - lastRunTime >= 15L) {
            lastRunTime = System.currentTimeMillis();
            onRun();
        }
    }

    protected void onRun() {

    }
}

/*
 * Animates a number by reposting itself on a main-looper Handler until the value reaches end.
 * start() begins the run, and each call to run() is one step.
 */
package com.jalmebex.cmbackup.ui.activity;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts the cloud space figure up from start to end on the main thread, in STEPS steps of
 * STEP_MS; the last step reports current == end.
 */
class StorageInfoTask implements Runnable {
    static final int STEPS = 20;
    static final long STEP_MS = 50L;

    final long start;
    final long end;
    final ProgressCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counts the calls to run and is never reset, so one instance animates only once.
     */
    private int step = 0;

    StorageInfoTask(long start, long end, ProgressCallback callback) {
        this.start = start;
        this.end = end;
        this.callback = callback;
    }

    void start() {
        handler.post(this);
    }

    @Override
    public void run() {
        step++;
        // Linear interpolation: with start 100, end 300 and step 5, the value is 100 + 200*5/20 =
        // 150. If end is not above start, the first step jumps straight to end.
        long current = step >= STEPS || end <= start ? end : start + (end - start) * step / STEPS;
        callback.onProgress(start, end, current);
        // Reposting stops once end has been reported, so there are at most STEPS callbacks spread
        // over just under a second.
        if (current < end) {
            handler.postDelayed(this, STEP_MS);
        }
    }
}

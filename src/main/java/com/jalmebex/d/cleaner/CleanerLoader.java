/*
 * Starts at most one background scan at a time. It keeps the callback until the worker thread
 * delivers the results and clears itself.
 */
package com.jalmebex.d.cleaner;

import android.content.Context;

public class CleanerLoader {

    CleanerCallback callback = null;
    Thread worker = null;

    public CleanerLoader() {

    }

    public synchronized void startScan(Context context, CleanerCallback callback) {
        if (callback != null && context != null && worker == null) {
            this.callback = callback;
            worker = new CleanerThread(this, context);
            worker.start();
        }
    }
}

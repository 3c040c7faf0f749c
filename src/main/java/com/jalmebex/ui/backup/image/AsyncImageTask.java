/*
 * Each task goes from IDLE to LOADING in load and from LOADING to DONE when its worker finishes;
 * cancel returns it to IDLE from either state. All tasks share one pool of three threads, so at
 * most three loads run at once and the rest wait in the queue. The task's own lock guards state
 * and bitmap, while the load itself runs outside the lock.
 */
package com.jalmebex.ui.backup.image;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A bitmap loaded on a worker thread. load() starts it unless it is already loading or done;
 * cancel() drops a pending load and the bitmap, so a later load() starts over. On the worker,
 * loadInBackground runs first, retryLoad when that gave no bitmap, then onLoaded and onPostLoad
 * with the bitmap (skipped when nothing was loaded or the task was cancelled meanwhile).
 */
public abstract class AsyncImageTask implements LoadContext {
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3);
    private static final int IDLE = 0;
    private static final int LOADING = 1;
    private static final int DONE = 2;

    private int state = IDLE;
    private Bitmap bitmap;

    public synchronized void load() {
        if (state != IDLE) {
            return;
        }
        state = LOADING;
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                runLoad();
            }
        });
    }

    void runLoad() {
        LoadResult result = loadInBackground(this);
        // The retry also runs when the first attempt returned a result without a bitmap, but not
        // once cancel has been called.
        if ((result == null || result.getBitmap() == null) && !isCancelled()) {
            result = retryLoad(this);
        }
        Bitmap loaded = result == null ? null : result.getBitmap();
        synchronized (this) {
            // A cancel during the load left state at IDLE, so the worker drops its bitmap instead
            // of storing it.
            if (state != LOADING) {
                return;
            }
            state = DONE;
            bitmap = loaded;
        }
        // The callbacks run on the worker thread after the lock is released, so any view work
        // inside them has to be posted to the UI thread.
        if (loaded != null) {
            onLoaded(loaded);
            onPostLoad(loaded);
        }
    }

    public synchronized boolean isLoaded() {
        return state == DONE && bitmap != null;
    }

    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    public synchronized void cancel() {
        state = IDLE;
        bitmap = null;
    }

    @Override
    public synchronized boolean isCancelled() {
        // Also true once the load is DONE, so a LoadContext checked after completion reads as
        // cancelled.
        return state != LOADING;
    }

    protected abstract LoadResult loadInBackground(LoadContext context);

    protected LoadResult retryLoad(LoadContext context) {
        return null;
    }

    protected void onLoaded(Bitmap bitmap) {
    }

    protected void onPostLoad(Bitmap bitmap) {
    }
}

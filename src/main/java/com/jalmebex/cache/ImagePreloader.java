/*
 * Shares thumbLoader with other callers and keeps the Futures of its own submissions, oldest
 * first. Both methods are synchronized, so queuing and trimming don't interleave.
 */
package com.jalmebex.cache;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.util.bitmap.BitmapHolder;

import java.util.LinkedList;
import java.util.concurrent.Future;

/**
 * Loads thumbnails ahead of display into QuickApp.bitmapCache, where the recent-photo views look
 * first. A pass preloads the files in view, then preload(last) cancels the loads of earlier passes
 * that are still queued, since those rows have scrolled away.
 */
public class ImagePreloader implements LoadCallback {
    private final LinkedList<Future> queued = new LinkedList<Future>();

    public synchronized void preload(FileEntry file) {
        if (!QuickApp.bitmapCache.contains(file)) {
            // Files already cached are not queued, so they don't count toward last + 1.
            queued.add(QuickApp.thumbLoader.submit(file, false, this));
        }
    }

    /** Keeps the newest last + 1 loads, the files of the pass that just ran. */
    public synchronized void preload(int last) {
        while (queued.size() > last + 1) {
            // cancel(false) does not interrupt a load already running. With 12 queued and last 4,
            // the oldest 7 are cancelled.
            queued.removeFirst().cancel(false);
        }
    }

    @Override
    public void onLoaded(Object key, BitmapHolder holder) {
        QuickApp.bitmapCache.put(key, holder);
    }
}

/*
 * Runnable that collects gallery photos inside a time window and hands them, with that window, to
 * the callback on whichever thread runs it.
 */
package com.jalmebex.d.recent;

import java.util.List;

class LoadTask implements Runnable {

    final RecentPhotoData owner;
    final long windowSeconds;
    final LoadCallback callback;

    LoadTask(RecentPhotoData owner, long windowSeconds, LoadCallback callback) {
        this.owner = owner;
        this.windowSeconds = windowSeconds;
        this.callback = callback;
    }

    @Override
    public void run() {
        List photos = owner.collectFolderPhotos(windowSeconds);

        if (callback != null) {
            callback.onLoaded(photos, windowSeconds);
        }
    }
}

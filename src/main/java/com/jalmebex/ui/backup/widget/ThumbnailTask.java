/*
 * Fetches a middle-size thumbnail for one item on the shared TaskScheduler, then posts message 2
 * to the adapter's handler so notifyLoaded calls the callback on that handler's thread.
 */
package com.jalmebex.ui.backup.widget;

import com.jalmebex.ui.backup.image.TaskScheduler;
import com.jalmebex.ui.backup.image.ThumbnailStore;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.data.picture.storage.ThumbnailSize;

class ThumbnailTask implements Runnable {
    final PhotoDetailAdapter owner;
    private CloudMediaItem photo;
    private LoadCallback callback;
    private volatile boolean cancelled;

    ThumbnailTask(PhotoDetailAdapter owner, CloudMediaItem photo, LoadCallback callback) {

        this.owner = owner;
        this.photo = photo;
        this.callback = callback;
    }

    void start() {
        TaskScheduler.getInstance().execute(this);
    }

    /**
     * Only sets the flag; it cannot interrupt a fetch already running.
     */
    synchronized void cancel() {
        cancelled = true;
    }

    public void notifyLoaded() {
        callback.onFallback();
    }

    @Override
    public void run() {
        // Checked once before the fetch; a cancel after this point stops neither the fetch nor the
        // message.
        synchronized (this) {
            if (cancelled) {
                return;
            }
        }

        ThumbnailStore.fetch(photo, ThumbnailSize.middle);

        if (callback != null) {
            owner.handler.obtainMessage(2, this).sendToTarget();
        }
    }
}

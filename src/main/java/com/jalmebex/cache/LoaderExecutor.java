/*
 * Thread pool for ThumbnailLoader. It drops a LoadTask's key from the loader's cache once the task
 * has run or has been removed from the queue, so the same file can be requested again.
 */
package com.jalmebex.cache;

import com.jalmebex.util.thread.ThreadPool;

class LoaderExecutor extends ThreadPool {
    final ThumbnailLoader owner;

    LoaderExecutor(ThumbnailLoader loader, int corePoolSize, int maximumPoolSize, int maxCapacity, int priority) {
        super(corePoolSize, maximumPoolSize, maxCapacity, priority);
        owner = loader;
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        if (r instanceof LoadTask) {
            owner.cache.remove(((LoadTask) r).getKey());
        }
    }

    @Override
    protected void onTaskRemoved(Runnable r) {
        super.onTaskRemoved(r);
        if (r instanceof LoadTask) {
            owner.cache.remove(((LoadTask) r).getKey());
        }
    }
}

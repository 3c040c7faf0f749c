/*
 * Runs thumbnail LoadTask jobs on a small LoaderExecutor pool. The cache map holds a task for each
 * key that is queued or running, so repeated load calls for the same file are skipped. The
 * executor removes the key after a task ends, and clear removes it for cancelled pending tasks.
 * submit bypasses the cache and returns a Future instead. ShapeBuffer objects are reused across
 * tasks through a pool that is only touched inside synchronized blocks.
 */
package com.jalmebex.cache;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Paint;

import com.jalmebex.data.FileItem;
import com.jalmebex.util.pool.ObjectPool;
import com.jalmebex.util.thread.ThreadPool;
import com.jalmebex.ui.shape.ShapeBuffer;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Future;

public class ThumbnailLoader {
    /**
     * Two worker threads when ThreadPool reports more than one CPU, otherwise one.
     */
    private static final int threadCount = ThreadPool.cpuCount > 1 ? 2 : 1;

    /**
     * Receives this loader so LoaderExecutor can remove finished keys from cache.
     */
    private final ThreadPool executor = new LoaderExecutor(this, threadCount, threadCount + 2, 512, 5);

    final ConcurrentHashMap cache = new ConcurrentHashMap(512);
    final ConcurrentLinkedQueue pending = new ConcurrentLinkedQueue();

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    private final ObjectPool bufferPool = new ObjectPool(4);

    final ContentResolver resolver;

    public ThumbnailLoader(Context context) {
        executor.prestartCoreThread();

        paint.setColor(0xCCFFFFFF);
        resolver = context.getContentResolver();
    }

    /**
     * Cancels executor work. With pendingOnly, it also drains the pending queue, removing each
     * task's cache key and cancelling the task.
     */
    public void clear(boolean pendingOnly) {
        executor.cancelAll();

        if (pendingOnly) {
            LoadTask task;
            while ((task = (LoadTask) pending.poll()) != null) {
                cache.remove(task.getKey());
                task.cancel();
            }
        }
    }

    public void load(FileEntry file, boolean large, LoadCallback listener) {
        if (file == null)
            return;

        // Skips the request while the cache holds the file as a key, meaning a task for it is
        // still queued or running.
        if (!cache.containsKey(file)) {
            LoadTask loadTask = new LoadTask(this, file, large, listener);
            cache.put(loadTask.getKey(), loadTask);
            executor.execute(loadTask);
        }
    }

    public void load(FileItem file, boolean large, LoadCallback listener) {
        if (file == null)
            return;

        if (!cache.containsKey(file)) {
            LoadTask loadTask = new LoadTask(this, file, large, listener);
            cache.put(loadTask.getKey(), loadTask);
            executor.execute(loadTask);
        }
    }

    /**
     * Returns null for a null file; no cache entry is made, so duplicate submissions are not
     * filtered.
     */
    public Future submit(FileEntry file, boolean large, LoadCallback listener) {
        Future future = null;
        if (file != null) {
            LoadTask loadTask = new LoadTask(this, file, large, listener);
            future = executor.submit(loadTask);
        }
        return future;
    }

    /**
     * Creates a new ShapeBuffer when the pool has none to hand out; pool access is synchronized on
     * the pool itself.
     */
    protected ShapeBuffer acquireBuffer() {
        ShapeBuffer buffer = null;
        synchronized (bufferPool) {
            buffer = (ShapeBuffer) bufferPool.acquire();
        }
        if (buffer == null)
            buffer = new ShapeBuffer(0);
        return buffer;
    }

    protected void releaseBuffer(ShapeBuffer buffer) {
        synchronized (bufferPool) {
            bufferPool.release(buffer);
        }
    }
}

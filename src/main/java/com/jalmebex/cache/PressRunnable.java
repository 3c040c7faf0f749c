/*
 * Holds a load step that TaskCache runs on its worker: run fetches the value cached under the key,
 * passes it to executeLoad, and stores a non-null result back.
 */
package com.jalmebex.cache;

/**
 * A task of a TaskCache: it is given the value cached under its key (null if none) and returns a
 * newly loaded value to cache, or null to keep the cache as it is.
 */
public abstract class PressRunnable implements Runnable {
    /**
     * Set by TaskCache.submit before the task reaches the worker, and run reads it.
     */
    TaskCache cache;

    public abstract String getKey();

    protected abstract Object executeLoad(Object cached);

    @Override
    public void run() {
        String key = getKey();
        Object loaded = executeLoad(cache.get(key));
        if (loaded != null)
            cache.put(key, loaded);
    }
}

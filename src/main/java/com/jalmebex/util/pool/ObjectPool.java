package com.jalmebex.util.pool;

import java.util.ArrayList;

/**
 * Keeps up to max released objects for reuse. Not thread-safe: callers synchronize.
 */
public class ObjectPool {

    private final ArrayList<Object> free;
    private final int max;

    public ObjectPool(int max) {
        this.max = max;
        this.free = new ArrayList<Object>(max);
    }

    /** A released object, or null when none is kept. */
    public Object acquire() {
        int size = free.size();
        return size > 0 ? free.remove(size - 1) : null;
    }

    public void release(Object object) {
        if (object != null && free.size() < max) {
            free.add(object);
        }
    }
}

/*
 * An access-ordered LinkedHashMap gives least-recently-used eviction: get and put move an entry to
 * the end, so iteration starts at the least recently used entry. Every method locks the instance.
 */
package com.jalmebex.image.cache;

import com.jalmebex.util.bitmap.BitmapHolder;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the most recently used bitmaps by key, at most maxSize of them. The cache owns one
 * reference of each holder put in: it releases it when the entry is evicted, replaced or cleared.
 * get hands out the holder without a new reference.
 */
public class ThumbnailCache {
    private final int maxSize;
    /**
     * The third argument, true, selects access order, which is what makes the eviction loop remove
     * the least recently used entries first.
     */
    private final LinkedHashMap<Object, BitmapHolder> map = new LinkedHashMap<Object, BitmapHolder>(16, 0.75f, true);

    public ThumbnailCache(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized BitmapHolder get(Object key) {
        return map.get(key);
    }

    public synchronized boolean contains(Object key) {
        return map.containsKey(key);
    }

    public synchronized void put(Object key, BitmapHolder holder) {
        BitmapHolder old = map.put(key, holder);
        // Putting the same holder again keeps its single reference. Releasing it here would give
        // up the reference the cache still holds.
        if (old != null && old != holder)
            old.release();
        Iterator<Map.Entry<Object, BitmapHolder>> it = map.entrySet().iterator();
        // With maxSize 2, putting A and B, calling get(A), then putting C gives the order B, A, C,
        // and B is evicted. A maxSize of 0 or less evicts every entry, including the new one.
        while (map.size() > maxSize && it.hasNext()) {
            BitmapHolder eldest = it.next().getValue();
            it.remove();
            eldest.release();
        }
    }

    public synchronized void clear() {
        for (BitmapHolder holder : map.values())
            holder.release();
        // The map is cleared after the releases, so no holder stays in it once its reference has
        // been given up.
        map.clear();
    }
}

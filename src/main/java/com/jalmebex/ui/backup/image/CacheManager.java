/*
 * Holds three LRU bitmap caches, each bounded in bytes, in one process-wide instance that is
 * created on first use. Callers pick a cache through its getter, and every caller of the same
 * getter shares that cache.
 */
package com.jalmebex.ui.backup.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The bitmap caches of the backup screens, sized by bytes: full views get an eighth of the heap,
 * thumbnails and the detail pages a sixteenth each.
 */
public class CacheManager {
    private static CacheManager instance;

    private final LruCache<String, Bitmap> fullCache;
    private final LruCache<String, Bitmap> thumbCache;
    private final LruCache<String, Bitmap> cache;

    private CacheManager() {
        long max = Runtime.getRuntime().maxMemory();
        // Example: a 256 MB heap limit gives 32 MB to this cache and 16 MB to each of the two
        // caches below.
        fullCache = newCache((int) (max / 8));
        thumbCache = newCache((int) (max / 16));
        cache = newCache((int) (max / 16));
    }

    /**
     * Synchronized so that two threads calling this for the first time at once cannot build two
     * sets of caches.
     */
    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    private static LruCache<String, Bitmap> newCache(int bytes) {
        // LruCache rejects a size of zero or less, so even a tiny heap still gets a cache of at
        // least one byte.
        return new LruCache<String, Bitmap>(Math.max(bytes, 1)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counts each entry by its pixel bytes, so a 1024x768 ARGB_8888 bitmap takes
                // 3,145,728 bytes of the budget.
                return value.getByteCount();
            }
        };
    }

    public LruCache<String, Bitmap> getFullCache() {
        return fullCache;
    }

    public LruCache<String, Bitmap> getThumbCache() {
        return thumbCache;
    }

    public LruCache<String, Bitmap> getCache() {
        return cache;
    }
}

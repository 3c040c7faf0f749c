/*
 * Returns a cached bitmap while it is still usable. Otherwise it decodes under a fair semaphore
 * that caps how many decodes run at once, and caches any non-null result. The request's getKey
 * names the cache entry, and the LoadContext lets a cancelled task skip the decode.
 */
package com.jalmebex.ui.backup.image;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.concurrent.Semaphore;

/**
 * Answers requests from its cache and decodes the others, at most maxDecodes at a time.
 */
public class ImageLoader {
    private final LruCache<String, Bitmap> cache;
    private final Semaphore decodes;

    public ImageLoader(LruCache<String, Bitmap> cache, int maxDecodes) {
        this.cache = cache;
        // Fair, so waiting loads get permits in the order they arrived. maxDecodes must be at
        // least 1, or acquire never returns.
        this.decodes = new Semaphore(maxDecodes, true);
    }

    public LoadResult load(ImageRequest request, LoadContext context) {
        String key = request.getKey();
        Bitmap bitmap = cache.get(key);
        // A recycled bitmap cannot be drawn, so it counts as a miss and is decoded again; the put
        // below replaces it.
        if (bitmap != null && !bitmap.isRecycled()) {
            return new LoadResult(bitmap);
        }
        try {
            decodes.acquire();
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller and reports no bitmap; no permit was
            // taken, so none is released.
            Thread.currentThread().interrupt();
            return new LoadResult(null);
        }
        try {
            // Checked after the wait for a permit, so a task cancelled while it was queued gives
            // up without decoding.
            bitmap = context.isCancelled() ? null : request.decode(context);
        } finally {
            // Released in finally so that a decode that throws does not shrink the pool of
            // permits.
            decodes.release();
        }
        // Null results are not cached, so a later load of the same key tries to decode again.
        if (bitmap != null) {
            cache.put(key, bitmap);
        }
        return new LoadResult(bitmap);
    }
}

/*
 * Shows thumbnails for the horizontal strip: a usable cached bitmap is set at once; otherwise a
 * gray placeholder appears and a background load is submitted. That load's callback posts the
 * result back through this main-looper Handler. At most one pending load is tracked per ImageView.
 */
package com.jalmebex.ui.backup.recent;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cache.FileEntry;
import com.jalmebex.util.bitmap.BitmapHolder;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public class CachedThumbnailLoader extends Handler implements ThumbnailCallback2 {
    /**
     * Latest submitted load per view, so a new request for a reused view can cancel the old one.
     */
    private ConcurrentHashMap<ImageView, Future> futures = new ConcurrentHashMap<ImageView, Future>();

    public CachedThumbnailLoader() {
        super(Looper.getMainLooper());
    }

    @Override
    public void loadThumbnail(FileEntry item, ImageView container) {
        BitmapHolder result = (BitmapHolder) QuickApp.bitmapCache.get(item);
        Future thisFuture = futures.get(container);
        if (thisFuture != null) {
            // cancel(false) does not interrupt a load already running; its late result is dropped
            // by the tag check in CachedBitmapApplyRunnable.
            thisFuture.cancel(false);
        }
        if (container != null) {
            if (result != null && result.isReady() && !result.bitmap.isRecycled()) {
                container.setImageBitmap(result.bitmap);
                container.setVisibility(View.VISIBLE);
            } else {
                container.setImageBitmap(null);
                container.setBackgroundColor(Color.parseColor("#e7e7e7"));
                container.setVisibility(View.VISIBLE);
                CachedThumbnailCallback callback = new CachedThumbnailCallback(this, item, container);
                thisFuture = QuickApp.thumbLoader.submit(item, false, callback);
                if (futures != null && thisFuture != null) {
                    futures.put(container, thisFuture);
                }
            }
        }
    }
}

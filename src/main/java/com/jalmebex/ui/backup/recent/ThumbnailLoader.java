/*
 * Main-looper Handler that shows thumbnails: a usable cached bitmap is set at once; otherwise an
 * optional gray placeholder is drawn and a background load is submitted, whose ThumbnailCallback
 * posts the result back here. The latest load per ImageView is kept so the next request for that
 * view cancels it.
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

public class ThumbnailLoader extends Handler implements ThumbnailCallback2 {
    private boolean active = false;
    private ConcurrentHashMap<ImageView, Future> futures = new ConcurrentHashMap<ImageView, Future>();

    public ThumbnailLoader() {
        super(Looper.getMainLooper());
    }

    @Override
    public void loadThumbnail(FileEntry item, ImageView container) {
        loadThumbnail(item, container, true);
    }

    public void loadThumbnail(FileEntry item, ImageView container, boolean showPlaceHolder) {
        BitmapHolder result = null;
        // A null item skips the cache lookup and always goes on to a submitted load.
        if (item != null) {
            result = (BitmapHolder) QuickApp.bitmapCache.get(item);
        }
        Future future = futures.get(container);
        if (future != null) {
            future.cancel(false);
        }
        if (result != null && result.isReady() && !result.bitmap.isRecycled()) {
            container.setImageBitmap(result.bitmap);
            container.setVisibility(View.VISIBLE);
        } else {
            // With showPlaceHolder false, the previous image stays until the new bitmap arrives.
            if (showPlaceHolder) {
                container.setImageBitmap(null);
                container.setBackgroundColor(Color.parseColor("#e7e7e7"));
            }
            container.setVisibility(View.VISIBLE);
            ThumbnailCallback callback = new ThumbnailCallback(this, item, container);
            // A failed submit is swallowed: the view stays visible and no future is recorded for
            // it.
            try {
                Future thisFuture = QuickApp.thumbLoader.submit(item, false, callback);
                futures.put(container, thisFuture);
            } catch (Exception e) {
            }
        }
    }

}

/*
 * Receives a finished load for one file and view, posts ready results to the ThumbnailLoader's
 * main-looper Handler as a BitmapApplyRunnable, and stores the holder in the shared cache.
 */
package com.jalmebex.ui.backup.recent;

import android.widget.ImageView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cache.FileEntry;
import com.jalmebex.cache.LoadCallback;
import com.jalmebex.util.bitmap.BitmapHolder;

class ThumbnailCallback implements LoadCallback {
    final ThumbnailLoader owner;
    public FileEntry item;
    public ImageView view;

    public ThumbnailCallback(ThumbnailLoader owner, FileEntry item, ImageView view) {
        super();
        this.owner = owner;
        this.view = view;
        this.item = item;
    }

    @Override
    public void onLoaded(Object id, BitmapHolder result) {
        if (result != null) {
            if (result.isReady()) {
                owner.post(new BitmapApplyRunnable(this, result));
            }
            // Cached even when not ready, using the holder returned by addRef.
            QuickApp.bitmapCache.put(item, (BitmapHolder) result.addRef());
        }
    }
}

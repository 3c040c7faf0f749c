/*
 * Receives a finished load from the thumbnail loader for one file and view, hands ready bitmaps to
 * the main thread and records the holder in the shared cache.
 */
package com.jalmebex.ui.backup.recent;

import android.widget.ImageView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cache.FileEntry;
import com.jalmebex.cache.LoadCallback;
import com.jalmebex.util.bitmap.BitmapHolder;

class CachedThumbnailCallback implements LoadCallback {
    final CachedThumbnailLoader owner;
    public FileEntry item;
    public ImageView view;

    public CachedThumbnailCallback(CachedThumbnailLoader owner, FileEntry item, ImageView view) {
        super();
        this.owner = owner;
        this.view = view;
        this.item = item;
    }

    @Override
    public void onLoaded(Object id, BitmapHolder result) {
        if (result != null) {
            if (result.isReady()) {
                owner.post(new CachedBitmapApplyRunnable(this, result));
            }
            // Stored even when not ready; the cache gets the holder returned by addRef rather than
            // result itself.
            QuickApp.bitmapCache.put(item, (BitmapHolder) result.addRef());
        }
    }
}

/*
 * Runs on the main thread, posted by ThumbnailCallback through its ThumbnailLoader, and puts a
 * loaded bitmap into the callback's view.
 */
package com.jalmebex.ui.backup.recent;

import android.graphics.Bitmap;
import android.view.View;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.util.bitmap.BitmapHolder;

class BitmapApplyRunnable implements Runnable {
    final ThumbnailCallback callback;
    final BitmapHolder result;

    BitmapApplyRunnable(ThumbnailCallback callback, BitmapHolder result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        ItemTag tag = (ItemTag) callback.view.getTag();
        // The view's tag names the file it shows now; a recycled list view may show another file,
        // so a late result must not overwrite it.
        if (tag != null && tag.item != null && tag.item.equals(callback.item)) {
            Bitmap bitmap = result.bitmap;
            // A null or recycled bitmap cannot be drawn, so a ready cached copy is used instead;
            // with none, the view is left unchanged.
            if (bitmap == null || bitmap.isRecycled()) {
                BitmapHolder cached = (BitmapHolder) QuickApp.bitmapCache.get(callback.item);
                if (cached != null && cached.isReady() && !cached.bitmap.isRecycled()) {
                    bitmap = cached.bitmap;
                } else {
                    return;
                }
            }
            callback.view.setImageBitmap(bitmap);
            callback.view.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Main-thread step for CachedThumbnailLoader results: shows a loaded bitmap in its view unless the
 * view's PhotoTag now names another file.
 */
package com.jalmebex.ui.backup.recent;

import android.graphics.Bitmap;
import android.view.View;

import com.jalmebex.util.bitmap.BitmapHolder;

class CachedBitmapApplyRunnable implements Runnable {
    final CachedThumbnailCallback callback;
    final BitmapHolder result;

    CachedBitmapApplyRunnable(CachedThumbnailCallback callback, BitmapHolder result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        PhotoTag tag = (PhotoTag) callback.view.getTag();
        if (tag != null && tag.photo != null && tag.photo.equals(callback.item)) {
            Bitmap bitmap = result.bitmap;
            // Unlike BitmapApplyRunnable there is no cache fallback; an unusable bitmap leaves the
            // view as it is.
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            callback.view.setImageBitmap(bitmap);
            callback.view.setVisibility(View.VISIBLE);
        }
    }
}

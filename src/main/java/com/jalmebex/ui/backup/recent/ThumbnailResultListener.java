/*
 * LoadTask callback for ThumbnailTask that takes a reference on the loaded bitmap and stores it as
 * the task's result.
 */
package com.jalmebex.ui.backup.recent;

import com.jalmebex.cache.LoadCallback;
import com.jalmebex.util.bitmap.BitmapHolder;

class ThumbnailResultListener implements LoadCallback {
    final ThumbnailTask task;

    ThumbnailResultListener(ThumbnailTask thumbnailTask) {
        this.task = thumbnailTask;
    }

    @Override
    public void onLoaded(Object obj, BitmapHolder cachedBitmap) {
        this.task.result = (BitmapHolder) cachedBitmap.addRef();
    }
}

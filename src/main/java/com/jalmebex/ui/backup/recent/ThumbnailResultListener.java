package com.jalmebex.ui.backup.recent;

import com.jalmebex.cache.LoadCallback;
import com.jalmebex.core.bitmap.CachedBitmap;

class ThumbnailResultListener implements LoadCallback {
    final ThumbnailTask task;

    ThumbnailResultListener(ThumbnailTask thumbnailTask) {
        this.task = thumbnailTask;
    }

    @Override
    public void onLoaded(Object obj, CachedBitmap cachedBitmap) {
        this.task.result = (CachedBitmap) cachedBitmap.copy();
    }
}

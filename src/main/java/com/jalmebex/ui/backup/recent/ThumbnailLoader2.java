package com.jalmebex.ui.backup.recent;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.jalmebex.cache.FileEntry;
import com.jalmebex.cache.TaskCache;
import com.jalmebex.cache.ThumbnailLoader;

/**
 * Manager for loading thumbnails in recent photos view
 */
class ThumbnailLoader2 {
    ThumbnailLoader bitmapLoader;
    Handler handler;
    TaskCache imageManager;

    /**
     * Tasks use the handler for the delayed retry and to post bitmaps to its thread.
     */
    public ThumbnailLoader2(Context context, Handler handler) {
        this.handler = handler;
        this.bitmapLoader = new ThumbnailLoader(context);
        this.imageManager = TaskCache.getInstance();
    }

    /**
     * Each call queues a new task on the shared TaskCache.
     */
    public void loadThumbnail(FileEntry photoEntry, ImageView imageView) {
        this.imageManager.submit(new ThumbnailTask(this, imageView, photoEntry));
    }
}

/*
 * Binds one ImageView to one cloud item at a time. load(item) records the item; the background
 * step then decodes the first local file that exists through a shared ImageLoader, or else asks
 * the cloud thumbnail loader. The result goes to the optional callback and is posted to the view.
 * The item field is the state shared between the UI thread and the background step.
 */
package com.jalmebex.ui.backup.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jalmebex.ui.backup.helper.CloudThumbnailRequest;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.picture.entity.CloudMediaItem;

import java.io.File;

/**
 * Shows one item's thumbnail in an ImageView: the photo's own file or its local copy when one
 * exists, else the downloaded thumbnail file, else the cloud thumbnail. A later load(item) replaces the earlier one.
 */
public class ThumbnailLoader extends AsyncImageTask {
    /**
     * Shared by every instance: all of them use CacheManager's third cache and together decode at
     * most two bitmaps at a time.
     */
    private static final ImageLoader LOADER = new ImageLoader(CacheManager.getInstance().getCache(), 2);

    private final ImageView imageView;
    private final int type;
    private final BitmapCallback callback;
    private CloudMediaItem item;

    public ThumbnailLoader(ImageView imageView, int type, BitmapCallback callback) {
        this.imageView = imageView;
        this.type = type;
        this.callback = callback;
    }

    public void load(CloudMediaItem item) {
        // A null item or one equal to the current item is ignored, so binding the same item again
        // does not restart the load.
        if (item == null || item.equals(this.item)) {
            return;
        }
        // cancel() comes before item is replaced and load() after it, so the new background load
        // reads the new item.
        cancel();
        this.item = item;
        load();
    }

    @Override
    protected LoadResult loadInBackground(LoadContext context) {
        // Read once so that all the lookups below use the same item, even if load(item) changes
        // the field meanwhile.
        CloudMediaItem current = item;
        String path = current.getExtraInfo();
        if (path == null || !new File(path).exists()) {
            path = current.getLocalFilePath();
        }
        if (path == null || !new File(path).exists()) {
            // The thumbnail file is tried only when the item has a source name.
            path = current.getSourceName() == null ? null : current.getThumbFilePath();
        }
        if (path != null && new File(path).exists()) {
            // getRetryCount() is passed as the rotation, so it also becomes part of the cache key.
            return LOADER.load(new FileImageRequest(path, current.getRetryCount()).build(type), context);
        }
        // Reached when no local file exists: the request goes to CloudThumbnailRequest with the
        // engine's thumbnail loader.
        return LOADER.load(new CloudThumbnailRequest(current,
                EngineOperator.getQuickPicModel().getThumbnailLoader()).build(type), context);
    }

    @Override
    protected void onLoaded(Bitmap bitmap) {
        if (callback != null) {
            callback.onBitmap(bitmap);
        }
    }

    @Override
    protected void onPostLoad(final Bitmap bitmap) {
        // Read when onPostLoad runs, so the check inside the posted code only catches a change of
        // item between posting and running. A null bitmap clears the view.
        final CloudMediaItem loaded = item;
        imageView.post(new Runnable() {
            @Override
            public void run() {
                // A newer load(item) may have replaced the item meanwhile.
                if (loaded == item) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }
}

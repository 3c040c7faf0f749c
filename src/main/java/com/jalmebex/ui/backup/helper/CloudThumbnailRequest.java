/*
 * Supplies a key and a decode step for one cloud picture to ImageRequest. decode makes sure a
 * local file exists before decoding it, and any fetch it needs runs on the thread that calls
 * decode.
 */
package com.jalmebex.ui.backup.helper;

import android.graphics.Bitmap;

import com.cmcm.cloud.data.picture.storage.ThumbnailSize;
import com.cmcm.cloud.picture.PictureThumbnailLoader;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.jalmebex.ui.backup.image.ImageRequest;
import com.jalmebex.ui.backup.image.LoadContext;

import java.io.File;

/**
 * The small cloud thumbnail of a backed-up picture: fetched by the given loader into the picture's
 * small thumbnail file (getLocalFilePath) unless that file is already there, then decoded from it.
 */
public class CloudThumbnailRequest extends ImageRequest {
    final CloudMediaItem item;
    final PictureThumbnailLoader loader;

    public CloudThumbnailRequest(CloudMediaItem item, PictureThumbnailLoader loader) {
        this.item = item;
        this.loader = loader;
    }

    @Override
    public String getKey() {
        // Keys differ only by item id, so two requests for the same item share one key.
        return "cloud:" + item.getId();
    }

    @Override
    public Bitmap decode(LoadContext context) {
        String path = item.getLocalFilePath();
        File file = new File(path);
        // An empty file counts as missing, so a zero-length leftover is fetched again instead of
        // being decoded.
        if (!file.exists() || file.length() == 0) {
            if (loader == null || context.isCancelled()) {
                return null;
            }
            // The parent folder is created first so the loader can write the file there.
            // decodeFile is reached whether or not the fetch produced the file.
            file.getParentFile().mkdirs();
            loader.loadThumbnail(item.getId(), path, ThumbnailSize.small);
        }
        return decodeFile(path, item.getRetryCount(), context);
    }
}

/*
 * Locates and downloads cloud thumbnails on disk at the item's thumbnail path. fetch uses
 * getThumbPath to skip items whose file already exists, so repeated calls download only once.
 */
package com.jalmebex.ui.backup.image;

import com.cmcm.cloud.data.picture.storage.ThumbnailSize;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.picture.entity.CloudMediaItem;

import java.io.File;

/**
 * Where the downloaded thumbnail of a cloud picture lies on disk.
 */
public class ThumbnailStore {

    /**
     * The thumbnail file of the picture, or null when there is no picture or its thumbnail has not
     * been downloaded yet.
     */
    public static String getThumbPath(CloudMediaItem item) {
        if (item == null) {
            return null;
        }
        String path = item.getThumbFilePath();
        // Uses isFile, so a missing path and a directory both count as not downloaded.
        return new File(path).isFile() ? path : null;
    }

    /**
     * Downloads the picture's thumbnail of the given size to its thumbnail file, unless it is
     * already there. Blocks until done, so callers run it off the UI thread.
     */
    public static void fetch(CloudMediaItem item, ThumbnailSize size) {
        if (item != null && getThumbPath(item) == null) {
            String path = item.getThumbFilePath();
            // Creates the parent folders first so the loader has a folder to write the file into.
            new File(path).getParentFile().mkdirs();
            EngineOperator.getQuickPicModel().getThumbnailLoader().loadThumbnail(item.getId(), path, size);
        }
    }
}

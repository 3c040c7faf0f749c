package com.jalmebex.ui.backup.recent;

import android.widget.ImageView;

import com.jalmebex.cache.FileEntry;

/**
 * Fills the given ImageView with the thumbnail of one photo entry.
 */
public interface ThumbnailCallback2 {
    /**
     * Loads thumbnail for photo entry
     * @param photoEntry photo file entry
     * @param imageView target for thumbnail display
     */
    void loadThumbnail(FileEntry photoEntry, ImageView imageView);
}

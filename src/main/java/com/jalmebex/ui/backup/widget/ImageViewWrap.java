/*
 * The caller stores the file entry and the thumbnail loader first; on each attach to a window, a
 * cell with no drawable asks the loader to load that entry into itself.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalmebex.cache.FileEntry;
import com.jalmebex.ui.backup.recent.ThumbnailCallback2;

/**
 * A thumbnail cell that remembers its photo and loader, so it loads its thumbnail again when it
 * comes back on screen without one.
 */
public class ImageViewWrap extends ImageView {
    private FileEntry fileItem;
    private ThumbnailCallback2 loader;

    public ImageViewWrap(Context context) {
        this(context, null);
    }

    public ImageViewWrap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFileItem(FileEntry entry) {
        this.fileItem = entry;
    }

    public void setLoadPhotos(ThumbnailCallback2 loader) {
        this.loader = loader;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A cell that already has a drawable, or lacks the entry or the loader, does nothing, so
        // filled cells are not loaded again.
        if (getDrawable() == null && fileItem != null && loader != null) {
            loader.loadThumbnail(fileItem, this);
        }
    }
}

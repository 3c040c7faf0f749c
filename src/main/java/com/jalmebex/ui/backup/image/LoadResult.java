/*
 * A fixed holder for one load's bitmap. ImageLoader returns it with null after an interrupt, a
 * cancellation or a failed decode.
 */
package com.jalmebex.ui.backup.image;

import android.graphics.Bitmap;

/**
 * Outcome of one ImageLoader.load: the bitmap, or null when it could not be had.
 */
public class LoadResult {
    private final Bitmap bitmap;

    public LoadResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}

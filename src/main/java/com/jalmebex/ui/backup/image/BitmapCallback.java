/*
 * A single-method listener that the image tasks call with each bitmap they load.
 */
package com.jalmebex.ui.backup.image;

import android.graphics.Bitmap;

/**
 * Sees every bitmap the image tasks load.
 */
public interface BitmapCallback {
    /**
     * ThumbnailLoader passes on whatever its load returned, so bitmap may be null.
     */
    void onBitmap(Bitmap bitmap);
}

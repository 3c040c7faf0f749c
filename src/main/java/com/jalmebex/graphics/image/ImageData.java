/*
 * Wraps a Bitmap and exposes its size. The size getters need a non-null bitmap, while getBitmap
 * returns whatever was passed in.
 */
package com.jalmebex.graphics.image;

import android.graphics.Bitmap;

/**
 * A decoded picture as the picture view shows it.
 */
public class ImageData {
    private final Bitmap bitmap;

    public ImageData(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }
}

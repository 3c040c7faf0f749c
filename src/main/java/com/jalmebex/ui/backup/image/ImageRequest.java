/*
 * Base of the bitmap requests: subclasses supply a cache key and a decode step. decodeFile does
 * the shared work of reading a file at a size chosen by type and then turning it. build and
 * setPriority return this, so a request can be created and configured in one expression before
 * ImageLoader.load reads its key.
 */
package com.jalmebex.ui.backup.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * One bitmap to load: its cache key and how to decode it. type 1 asks for a thumbnail (at most
 * THUMB_SIZE pixels on the long side), 3 for a full view (FULL_SIZE); callers mark their requests
 * with a priority.
 */
public abstract class ImageRequest {
    static final int THUMB_SIZE = 320;
    static final int FULL_SIZE = 1024;

    /** Shown every bitmap the tasks load, when set. */
    static BitmapCallback bitmapCallback;

    /**
     * Any type other than 3 decodes at thumbnail size.
     */
    int type = 1;
    int priority;

    public static BitmapCallback getBitmapCallback() {
        return bitmapCallback;
    }

    public ImageRequest build(int type) {
        this.type = type;
        return this;
    }

    public ImageRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public abstract String getKey();

    public abstract Bitmap decode(LoadContext context);

    /**
     * Decodes path subsampled to the request's size and turned by rotation degrees; null when the
     * file is not an image or the task was cancelled.
     */
    protected Bitmap decodeFile(String path, int rotation, LoadContext context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // BitmapFactory leaves non-positive sizes when the file cannot be read as an image.
        // Cancellation is checked here, before the costly second pass.
        if (options.outWidth <= 0 || options.outHeight <= 0 || context.isCancelled()) {
            return null;
        }
        int target = type == 3 ? FULL_SIZE : THUMB_SIZE;
        int sample = 1;
        // Doubles the sample while halving still leaves the long side at or above the target.
        // Example: a 4000x3000 photo as a thumbnail stops at 8, since 4000/16=250 is under 320,
        // and decodes to about 500x375. As a full view it stops at 2, since 4000/4=1000 is under
        // 1024. An image whose long side is under twice the target decodes at sample 1.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= target) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Any multiple of 360 skips the copy. A negative angle such as -90 still rotates, because
        // -90 % 360 is -90.
        if (bitmap == null || rotation % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // Filtering smooths the rotated pixels; at 90 or 270 degrees the width and height swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}

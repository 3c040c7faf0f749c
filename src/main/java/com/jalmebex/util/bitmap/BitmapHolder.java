package com.jalmebex.util.bitmap;

import android.graphics.Bitmap;

/**
 * A bitmap shared by reference count: every holder of a reference calls release once, and the
 * last release recycles the bitmap.
 */
public class BitmapHolder {
    public final Bitmap bitmap;
    private int refCount = 1;

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** True once the holder has a bitmap to show. */
    public boolean isReady() {
        return bitmap != null;
    }

    /** Takes one more reference and returns this holder. */
    public synchronized BitmapHolder addRef() {
        refCount++;
        return this;
    }

    public synchronized void release() {
        if (--refCount == 0 && bitmap != null) {
            bitmap.recycle();
        }
    }
}

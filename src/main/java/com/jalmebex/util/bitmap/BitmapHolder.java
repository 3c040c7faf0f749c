package com.jalmebex.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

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

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    public int getHeight() {
        return bitmap != null ? bitmap.getHeight() : 0;
    }

    /** Draws the src part (all of it for null) into dst; nothing without a usable bitmap. */
    public void draw(Canvas canvas, Rect src, RectF dst, Paint paint) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, src, dst, paint);
        }
    }
}

/*
 * Extends the platform decode options with a target decode size and pending and locked flags, and
 * reuses instances through one static pool created with a capacity argument of 4. Callers take an
 * instance from obtain, which resets a pooled one or builds a new one, and hand it back with
 * recycle; pool access is synchronized on the pool. The optional inNativeAlloc field is reached by
 * reflection, so reading it gives false and writing it does nothing when the field is absent.
 */
package com.jalmebex.e.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalmebex.util.pool.ObjectPool;

import java.lang.reflect.Field;

public class PooledBitmapOptions extends BitmapFactory.Options {
    public static Bitmap.Config defaultConfig = Bitmap.Config.ARGB_8888;
    public int decodeWidth;
    public int decodeHeight;
    public boolean pending;

    protected boolean locked;
    private static final ObjectPool pool = new ObjectPool(4);
    private static Field nativeAllocField;

    static {
        // Optional field, looked up by reflection
        try {
            // getField only finds public fields; if the lookup throws, nativeAllocField stays null
            // and the accessors below fall back.
            nativeAllocField = BitmapFactory.Options.class.getField("inNativeAlloc");
        } catch (Throwable ignored) {
        }
    }

    /**
     * Clears the state a pooled instance kept from its last decode; inPreferredConfig becomes null
     * here, while setDefaults sets defaultConfig instead.
     */
    public void resetOptions() {
        mCancel = false;
        inDither = false;
        inJustDecodeBounds = false;
        inPreferredConfig = null;
        inSampleSize = 1;
        outWidth = 0;
        outHeight = 0;
        outMimeType = null;
        decodeWidth = 0;
        decodeHeight = 0;
        pending = false;
        locked = false;
    }

    public void setDefaults() {
        inJustDecodeBounds = false;
        inSampleSize = 1;
        inPreferredConfig = defaultConfig;
    }

    public boolean isInvalid() {
        // BitmapFactory sets outWidth and outHeight to -1 when it cannot decode, so a negative
        // value marks a failed decode.
        return outWidth < 0 || outHeight < 0;
    }

    public boolean isNativeAlloc() {
        if (nativeAllocField != null) {
            try {
                return nativeAllocField.getBoolean(this);
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    public void setNativeAlloc(final boolean enabled) {
        if (nativeAllocField != null) {
            try {
                nativeAllocField.setBoolean(this, enabled);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public String toString() {
        return "(" + outWidth + "x" + outHeight + "/" + inSampleSize + "x" + decodeHeight + "°), type=" + outMimeType + ", cancel=" + mCancel;
    }

    public static PooledBitmapOptions obtain() {
        PooledBitmapOptions options;
        synchronized (pool) {
            options = (PooledBitmapOptions) pool.acquire();
        }
        // A null result means the pool had nothing to hand out.
        if (options != null) {
            options.resetOptions();
        } else {
            options = new PooledBitmapOptions();
        }
        return options;
    }

    /**
     * Once released, the instance can come back from obtain to another caller, so the caller must
     * stop using it.
     */
    public static void recycle(final PooledBitmapOptions options) {
        synchronized (pool) {
            pool.release(options);
        }
    }
}

/*
 * Decodes one thumbnail into a buffer borrowed from the owner. A FileEntry is decoded from its
 * path and a FileItem through the owner's content resolver. cancel only sets a flag, which is
 * checked before work starts and again before delivery. A cancelled task therefore never reaches
 * the callback, even if it has already decoded.
 */
package com.jalmebex.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.jalmebex.data.FileItem;
import com.jalmebex.ui.shape.ShapeBuffer;
import com.jalmebex.util.bitmap.BitmapHolder;

import java.io.InputStream;

/**
 * Decodes one thumbnail for a ThumbnailLoader and hands it to the callback. The key is the
 * requested file or item itself.
 */
public class LoadTask implements Runnable {
    private final ThumbnailLoader owner;
    private final Object key;
    private final boolean large;
    private final LoadCallback callback;
    /**
     * volatile, so a cancel issued on another thread is seen by the worker.
     */
    private volatile boolean cancelled;

    public LoadTask(ThumbnailLoader owner, FileEntry file, boolean large, LoadCallback callback) {
        this(owner, (Object) file, large, callback);
    }

    LoadTask(ThumbnailLoader owner, FileItem item, boolean large, LoadCallback callback) {
        this(owner, (Object) item, large, callback);
    }

    private LoadTask(ThumbnailLoader owner, Object key, boolean large, LoadCallback callback) {
        this.owner = owner;
        this.key = key;
        this.large = large;
        this.callback = callback;
    }

    Object getKey() {
        return key;
    }

    void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        // The buffer goes back in finally, so it is returned even when decoding throws.
        ShapeBuffer buffer = owner.acquireBuffer();
        try {
            // The target smallest side is 512 pixels for large and 192 otherwise.
            Bitmap bitmap = decode(buffer, large ? 512 : 192);
            if (bitmap != null && !cancelled && callback != null) {
                callback.onLoaded(key, new BitmapHolder(bitmap));
            }
        } finally {
            owner.releaseBuffer(buffer);
        }
    }

    /** Reads the bounds first, then decodes with the largest power-of-two step that keeps size. */
    private Bitmap decode(ShapeBuffer buffer, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTempStorage = buffer.bytes;
        options.inJustDecodeBounds = true;
        decode(options);
        // A source that can't be read as an image leaves the bounds unset, and nothing is decoded.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // The step doubles while the smaller side still reaches size. For 3000x4000 toward 192 it
        // stops at 8, giving 375 pixels, since 16 would give 187.
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decode(options);
    }

    private Bitmap decode(BitmapFactory.Options options) {
        if (key instanceof FileEntry) {
            return BitmapFactory.decodeFile(((FileEntry) key).getPath(), options);
        }
        // Any key that is not a FileEntry is taken to be a FileItem.
        Uri uri = ((FileItem) key).getUri();
        try (InputStream in = owner.resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            // Any failure to open or read the stream yields null, and the resource block closes
            // the stream.
            return null;
        }
    }
}

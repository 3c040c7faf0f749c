/*
 * Bitmap helpers that return null instead of throwing when memory runs out or decoding fails.
 * decodeThumbnail first reads the image size with readBounds, rewinds the stream, and then decodes
 * again with a power-of-two sample size so the result still covers the requested box.
 */
package com.jalmebex.e.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalmebex.imaging.io.ImageFile;

/**
 * Stateless static helpers. Options objects passed in are modified by them.
 */
public class BitmapUtils {

    /**
     * Null when memory runs out.
     */
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Decodes the image sampled down by powers of two while it still covers the box asked for in
     * options.outWidth x options.outHeight (each capped at maxSize; a zero side means maxSize).
     * Without subsample the full image is decoded. The stream must support mark (open it
     * buffered). Null when the image cannot be decoded or memory runs out.
     */
    public static Bitmap decodeThumbnail(ImageFile image, boolean subsample, int maxSize, PooledBitmapOptions options) {
        // The box is read from outWidth and outHeight before readBounds overwrites them with the
        // image size. With outWidth 0 and maxSize 512, the box side is 512.
        int boxWidth = options.outWidth > 0 ? Math.min(options.outWidth, maxSize) : maxSize;
        int boxHeight = options.outHeight > 0 ? Math.min(options.outHeight, maxSize) : maxSize;
        try {
            java.io.InputStream in = image.getStream();
            // The mark lets the same stream be decoded twice. A readlimit this large needs a
            // buffered stream that keeps every byte read so far.
            in.mark(Integer.MAX_VALUE);
            // readBounds reads image.getStream(), which is the same stream that was marked above.
            if (!readBounds(image, options)) {
                return null;
            }
            in.reset();
            int sample = 1;
            // The sample doubles while half the current sample still covers the box. For a
            // 4000x3000 image and a 512x512 box, sample goes to 2 and then 4 (1000x750), and stops
            // there because 8 would give 500x375.
            while (subsample && options.outWidth / (sample * 2) >= boxWidth && options.outHeight / (sample * 2) >= boxHeight) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            // The decoder replaces outWidth and outHeight, which still hold the full size from
            // readBounds, with the sampled size.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (java.io.IOException e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Reads only the image size into options.outWidth and outHeight; true when both were found.
     */
    public static boolean readBounds(ImageFile image, BitmapFactory.Options options) {
        // The sizes are zeroed first so that stale values from an earlier call cannot make the
        // check below pass.
        options.inJustDecodeBounds = true;
        options.outWidth = 0;
        options.outHeight = 0;
        BitmapFactory.decodeStream(image.getStream(), null, options);
        // The flag is reset so the same options can be used for a real decode afterwards.
        options.inJustDecodeBounds = false;
        return options.outWidth > 0 && options.outHeight > 0;
    }
}

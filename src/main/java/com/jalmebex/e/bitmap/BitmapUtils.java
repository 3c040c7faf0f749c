package com.jalmebex.e.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalmebex.imaging.io.ImageFile;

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
     * Reads only the image size into options.outWidth and outHeight; true when both were found.
     */
    public static boolean readBounds(ImageFile image, BitmapFactory.Options options) {
        options.inJustDecodeBounds = true;
        options.outWidth = 0;
        options.outHeight = 0;
        BitmapFactory.decodeStream(image.getStream(), null, options);
        options.inJustDecodeBounds = false;
        return options.outWidth > 0 && options.outHeight > 0;
    }
}

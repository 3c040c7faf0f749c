/*
 * Renders a Picture as a Drawable, scaled uniformly to fit its bounds and centered in them. There
 * are two rendering paths. On the first, onBoundsChange either builds a scale-and-center matrix
 * (before Honeycomb, with no color filter) or pre-renders the picture into cachedBitmap. On the
 * second, draw uses cachedBitmap whenever it exists, drawing it with the filter paint, and
 * otherwise replays the picture through the matrix under a clip. On hardware-accelerated canvases
 * draw renders the bitmap lazily if none exists, and setColorFilter reruns the bounds logic on
 * older platforms so that adding or removing a filter switches paths.
 */
package com.c.picture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * Wraps a {@link android.graphics.Picture Picture} so it can be used as a
 * {@link Drawable}. The picture is scaled to fit the bounds and centered in them.
 */
public class PictureDrawable extends Drawable {
    private final Picture    picture;
    private final int        intrinsicWidth;
    private final int        intrinsicHeight;
    /**
     * Pre-scaled image of the picture; whenever non-null, draw blits it instead of replaying the
     * picture.
     */
    private Bitmap cachedBitmap;
    /**
     * Carries the color filter; null means no filter, and before Honeycomb a null paint also
     * selects the matrix path in onBoundsChange.
     */
    private Paint paint;
    /**
     * Scale-then-translate transform for the direct replay path, already including the bounds
     * offset; it is only built before Honeycomb.
     */
    private Matrix matrix;

    public static final boolean HONEYCOMB_OR_LATER =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    /**
     * Construct a new drawable referencing the specified picture. We assume the
     * picture's width/height are already set up.
     */
    public PictureDrawable(Picture picture, int intrinsicWidth, int
            intrinsicHeight) {
        this.picture = picture;
        this.intrinsicWidth = intrinsicWidth;
        this.intrinsicHeight = intrinsicHeight;
    }

    /** Return the picture associated with the drawable. May be null. */
    public Picture getPicture() {
        return picture;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // hardware-accelerated canvases get the picture rendered into a bitmap
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                canvas.isHardwareAccelerated() && cachedBitmap == null) {
            // Picture replay is avoided on hardware canvases, so a bitmap is produced once here;
            // if this yields nothing, drawing falls through to the matrix path.
            renderToBitmap();
        }
        if (cachedBitmap != null) {
            // Centers the bitmap in the bounds, e.g. bounds 0..200 wide and a 100-pixel bitmap
            // give x = (0 + 200 - 100) / 2 = 50.
            float x = (bounds.left + bounds.right - cachedBitmap.getWidth()) / 2f;
            float y = (bounds.top + bounds.bottom - cachedBitmap.getHeight()) / 2f;
            canvas.drawBitmap(cachedBitmap, x, y, paint);
        } else {
            // The save/restore pair keeps the clip and matrix from leaking into whatever the
            // caller draws next.
            canvas.save(Canvas.MATRIX_SAVE_FLAG
                    | Canvas.CLIP_SAVE_FLAG);
            canvas.clipRect(bounds);
            if (matrix != null) {
                canvas.concat(matrix);
            }
            if (picture != null) {
                picture.draw(canvas);
            }
            canvas.restore();
        }
    }

    /**
     * Leaves cachedBitmap null for a null picture or any empty picture or bounds dimension, so
     * draw falls back to direct replay.
     */
    private void renderToBitmap() {
        if (picture == null) {
            return;
        }
        Rect bounds = getBounds();
        int boundWidth = bounds.right - bounds.left;
        int boundHeight = bounds.bottom - bounds.top;

        int pictureWidth = picture.getWidth();
        int pictureHeight = picture.getHeight();
        if (pictureWidth <= 0 || pictureHeight <= 0 || boundWidth <= 0 || boundHeight <= 0) {
            return;
        }

        // Uniform fit: bounds 200x100 and picture 50x50 give scale = min(4, 2) = 2, so the bitmap
        // is 100x100.
        float scale = Math.min(boundWidth / (float) pictureWidth, boundHeight / (float) pictureHeight);
        int bitmapWidth = Math.round(scale * pictureWidth);
        int bitmapHeight = Math.round(scale * pictureHeight);
        cachedBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config
                .ARGB_8888);
        Canvas canvas = new Canvas(cachedBitmap);
        canvas.scale(scale, scale);
        // Offsets by the half of the rounding remainder between the integer bitmap size and the
        // exact scaled size, usually a fraction of a pixel.
        canvas.translate((bitmapWidth - pictureWidth * scale) / 2f, (bitmapHeight -
                pictureHeight * scale) / 2f);
        picture.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (picture == null) {
            return;
        }
        int boundWidth = bounds.right - bounds.left;
        int boundHeight = bounds.bottom - bounds.top;

        int pictureWidth = picture.getWidth();
        int pictureHeight = picture.getHeight();
        if (pictureWidth <= 0 || pictureHeight <= 0 || boundWidth <= 0 || boundHeight <= 0) {
            return;
        }

        float scale = Math.min(boundWidth / (float) pictureWidth, boundHeight / (float) pictureHeight);

        // The matrix path is used only before Honeycomb and without a color filter; every other
        // case goes through a cached bitmap.
        if (!HONEYCOMB_OR_LATER && paint == null) {
            if (matrix == null) {
                matrix = new Matrix();
            } else {
                matrix.reset();
            }
            matrix.postScale(scale, scale);
            // Unlike the bitmap path, the matrix includes bounds.left and bounds.top, because
            // replay draws directly into the caller's coordinates.
            matrix.postTranslate((boundWidth - pictureWidth * scale) / 2f + bounds.left,
                    (boundHeight - pictureHeight * scale) / 2f + bounds.top);
        } else {
            int bitmapWidth = Math.round(scale * pictureWidth);
            int bitmapHeight = Math.round(scale * pictureHeight);
            // A bitmap of the right size is kept as is; a wrong-sized one is recycled before a new
            // one is made.
            if (cachedBitmap != null) {
                if (cachedBitmap.getWidth() == bitmapWidth
                        && cachedBitmap.getHeight() == bitmapHeight) {
                    return;
                }
                cachedBitmap.recycle();
                cachedBitmap = null;
            }
            // Bitmap creation or drawing failures, including out-of-memory errors, are only
            // printed; cachedBitmap then stays null and draw replays the picture instead.
            try {
                cachedBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config
                        .ARGB_8888);
                if (cachedBitmap != null) {
                    Canvas canvas = new Canvas(cachedBitmap);
                    canvas.scale(scale, scale);
                    canvas.translate((bitmapWidth - pictureWidth * scale) / 2f, (bitmapHeight -
                            pictureHeight * scale) / 2f);
                    picture.draw(canvas);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // A filter creates the paint on first use with bitmap filtering and dithering; a null
        // filter discards the paint entirely.
        if (colorFilter != null) {
            if (paint == null) {
                paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
            }
            paint.setColorFilter(colorFilter);
        } else {
            paint = null;
        }
        // Before Honeycomb, whether paint is null decides between the matrix and bitmap paths, so
        // the bounds logic must run again.
        if (!HONEYCOMB_OR_LATER) {
            onBoundsChange(getBounds());
        }
        invalidateSelf();
    }

    @Override
    public void setDither(boolean dither) {
    }

    @Override
    public void setFilterBitmap(boolean filter) {
    }
}

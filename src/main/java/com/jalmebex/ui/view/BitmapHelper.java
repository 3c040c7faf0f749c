/*
 * Static bitmap utilities: fill a pixel array with one opaque colour, copy a bitmap with rounded
 * corners, and scale then rotate a bitmap. The two bitmap methods catch any Throwable,
 * out-of-memory errors included, and return null instead, so callers must check the result.
 */
package com.jalmebex.ui.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Bitmap helpers of the cloud tile: plain colour pixels, rounded corners and scaling. Each returns
 * null when the bitmap cannot be made.
 */
public class BitmapHelper {

    /**
     * width * height pixels of one opaque colour.
     */
    public static int[] createColorPixels(int red, int green, int blue, int width, int height) {
        int[] pixels = new int[width * height];
        // Color.rgb always sets alpha to 255; a width or height of zero gives an empty array.
        java.util.Arrays.fill(pixels, Color.rgb(red, green, blue));
        return pixels;
    }

    /**
     * A copy with rounded corners; the radius is a tenth of the shorter side.
     */
    public static Bitmap roundCorners(Bitmap bitmap) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // ARGB_8888 keeps an alpha channel, so the area outside the rounded corners stays
            // transparent.
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The source is painted through a shader, so only the rounded rectangle's area takes
            // its pixels.
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // For example, a 200x100 bitmap gets a 10 px radius.
            float radius = Math.min(width, height) / 10f;
            new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            return result;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * A copy scaled by scaleX and scaleY, then turned by rotation degrees.
     */
    public static Bitmap scale(Bitmap bitmap, float scaleX, float scaleY, int rotation) {
        try {
            Matrix matrix = new Matrix();
            // Scale comes first and the rotation acts on the scaled image. createBitmap sizes the
            // output to the transformed bounds, and its last argument filters for smoother
            // scaling.
            matrix.postScale(scaleX, scaleY);
            matrix.postRotate(rotation);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Throwable e) {
            return null;
        }
    }
}

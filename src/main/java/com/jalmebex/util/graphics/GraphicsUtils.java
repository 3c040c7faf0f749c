package com.jalmebex.util.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Drawing helpers.
 */
public class GraphicsUtils {

    /**
     * Draws a frame of the given width inside rect as four filled bars, with the paint's colour.
     */
    public static void strokeRect(Canvas canvas, RectF rect, float width, Paint paint) {
        canvas.drawRect(rect.left, rect.top, rect.right, rect.top + width, paint);
        canvas.drawRect(rect.left, rect.bottom - width, rect.right, rect.bottom, paint);
        canvas.drawRect(rect.left, rect.top + width, rect.left + width, rect.bottom - width, paint);
        canvas.drawRect(rect.right - width, rect.top + width, rect.right, rect.bottom - width, paint);
    }
}

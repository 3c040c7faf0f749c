/*
 * Turns a raw SVG resource into a single-colour square picture drawable. readRaw loads the text,
 * the viewBox gives the scale, and each path's d data is parsed and filled with one paint while a
 * Picture records. Every public method funnels into createDrawable(res, rawId, color, size), where
 * a size of 0 or less means the size comes from the viewBox width and the screen density.
 */
package com.c.picture;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.support.v4.graphics.PathParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes tinted vector icons from R.raw files. A raw icon is a small SVG document: a viewBox and
 * path elements whose d attributes are filled with the given colour. The picture is drawn at the
 * requested size in pixels (square); without a size the viewBox size is taken as dp. Callers use
 * several names for the same loader.
 */
public class IconUtils {
    /**
     * Only digits, dots, whitespace and minus signs are accepted inside the quotes, so a viewBox
     * with commas does not match and the 24 by 24 default stays.
     */
    private static final Pattern VIEW_BOX = Pattern.compile("viewBox=\"([\\d.\\s-]+)\"");
    /**
     * The whitespace before d keeps attributes that merely end in d, such as id, from matching.
     * Fill, transform and other attributes are not read, so every path gets the same colour.
     */
    private static final Pattern PATH = Pattern.compile("<path[^>]*\\sd=\"([^\"]+)\"");

    public static PictureDrawable createDrawable(Resources res, int rawId, int color, int size) {
        String svg = readRaw(res, rawId);
        // These defaults also apply to the empty text readRaw returns on a read error, which gives
        // an empty picture 24 dp wide.
        float viewWidth = 24f;
        float viewHeight = 24f;
        Matcher box = VIEW_BOX.matcher(svg);
        if (box.find()) {
            // The viewBox must hold at least four numbers, read as min-x, min-y, width and height;
            // min-x and min-y are not used as an offset.
            String[] parts = box.group(1).trim().split("\\s+");
            viewWidth = Float.parseFloat(parts[2]);
            viewHeight = Float.parseFloat(parts[3]);
        }
        if (size <= 0) {
            // Rounds dp to pixels. A 24-unit width at density 1.5 gives (int)(36 + 0.5) = 36, and
            // at 2.0 it gives 48. Only the width is used, so the result stays square.
            size = (int) (viewWidth * res.getDisplayMetrics().density + 0.5f);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        Picture picture = new Picture();
        Canvas canvas = picture.beginRecording(size, size);
        // Scales each axis separately. A viewBox of 0 0 24 12 drawn at size 48 scales by 2 across
        // and 4 down, which stretches a non-square icon.
        canvas.scale(size / viewWidth, size / viewHeight);
        Matcher path = PATH.matcher(svg);
        while (path.find()) {
            Path p = PathParser.createPathFromPathData(path.group(1));
            // A path whose data gives null is skipped, and the other paths are still drawn.
            if (p != null) {
                canvas.drawPath(p, paint);
            }
        }
        picture.endRecording();
        return new PictureDrawable(picture, size, size);
    }

    public static PictureDrawable createDrawable(Resources res, int rawId, int color) {
        return createDrawable(res, rawId, color, 0);
    }

    public static PictureDrawable loadDrawable(Resources res, int rawId, int color, int size) {
        return createDrawable(res, rawId, color, size);
    }

    public static PictureDrawable createIcon(Resources res, int rawId, int color, int size) {
        return createDrawable(res, rawId, color, size);
    }

    public static PictureDrawable loadIcon(Resources res, int rawId, int color, int size) {
        return createDrawable(res, rawId, color, size);
    }

    public static PictureDrawable getTintedDrawable(Resources res, int rawId, int color) {
        return createDrawable(res, rawId, color, 0);
    }

    public static PictureDrawable getTintedDrawable(Resources res, int rawId, int color, int size) {
        return createDrawable(res, rawId, color, size);
    }

    public static PictureDrawable tintIcon(Resources res, int rawId, int color) {
        return createDrawable(res, rawId, color, 0);
    }

    /**
     * Reads the whole raw resource as UTF-8 text. An IOException gives an empty string, and the
     * stream is closed in every case.
     */
    private static String readRaw(Resources res, int rawId) {
        InputStream in = res.openRawResource(rawId);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}

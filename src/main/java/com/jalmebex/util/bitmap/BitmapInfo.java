package com.jalmebex.util.bitmap;

import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Facts read from an image file's header.
 */
public class BitmapInfo {

    /**
     * The EXIF date taken in milliseconds (local time); a file without one gives its modification
     * time, so a date order then equals the time order.
     */
    public static long getDateTaken(String path) {
        try {
            String date = new ExifInterface(path).getAttribute(ExifInterface.TAG_DATETIME);
            if (date != null) {
                return new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(date).getTime();
            }
        } catch (IOException | ParseException e) {
            // no readable date
        }
        return new File(path).lastModified();
    }
}

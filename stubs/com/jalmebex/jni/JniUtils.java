package com.jalmebex.jni;

import java.io.File;

/**
 * Stands in for the app's native helper library (not part of this checkout): the file time is
 * read through java.io.File instead.
 */
public class JniUtils {

    /** The file's modification time in seconds, 0 when it does not exist. */
    public static int fuGetFileTime(String path) {
        return (int) (new File(path).lastModified() / 1000L);
    }
}

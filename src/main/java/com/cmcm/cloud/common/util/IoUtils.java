/*
 * Closes a Closeable and swallows any exception from close, so a finally block that calls it never
 * throws from here and the error already in flight is kept.
 */
package com.cmcm.cloud.common.util;

import java.io.Closeable;

/**
 * Closing streams and cursors without caring for errors.
 */
public class IoUtils {

    /**
     * Closes the object if it is not null; a failure to close is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // nothing to do: the object is given up either way
        }
    }

    public static void closeQuietly(Closeable closeable) { close(closeable); }
}

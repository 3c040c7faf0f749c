/*
 * Each fragment keeps a slash on both sides, so it names a whole folder segment.
 */
package com.jalmebex.cache;

/**
 * Path fragments of system folders whose pictures are not the user's photos.
 */
public class SystemPaths {
    public static final String[] paths = {
            "/.thumbnails/",
            "/LOST.DIR/",
    };
}

/*
 * Thin accessors for the app's private internal storage and cache directories, plus the platform
 * path separator for building paths under them.
 */
package com.jalmebex.common.storage;

import android.content.Context;

import java.io.File;

/**
 * The app's own directories.
 */
public class CacheDirs {

    public static final String separator = File.separator;

    /**
     * Files the app keeps.
     */
    public static File getAppDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * Files the app can fetch again.
     */
    public static File getCacheDir(Context context) {
        // The system may delete files in this directory when storage runs low.
        return context.getCacheDir();
    }
}

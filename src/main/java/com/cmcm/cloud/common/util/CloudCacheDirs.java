/*
 * Static path lookups. The methods without a Context argument read AppContext, which must be set
 * first.
 */
package com.cmcm.cloud.common.util;

import android.content.Context;
import android.os.Environment;

import com.cmcm.cloud.common.app.AppContext;

import java.io.File;

/**
 * Where the cloud engine keeps its files.
 */
public class CloudCacheDirs {

    /**
     * The app's folder on external storage, or null while that storage is not available.
     */
    public static String getStorageDir() {
        File dir = AppContext.getContext().getExternalFilesDir(null);
        return dir == null ? null : dir.getPath();
    }

    /**
     * The root of the primary external storage, e.g. /sdcard.
     */
    public static File getExternalRoot() {
        return Environment.getExternalStorageDirectory();
    }

    public static String getPackageName() {
        return AppContext.getContext().getPackageName();
    }

    /**
     * The engine's own config files (kept, unlike the app's cache dir).
     */
    public static File getCacheDir(Context context) {
        // The system may clear getCacheDir when space is low, while getFilesDir stays until the
        // app data is cleared.
        return context.getFilesDir();
    }

    public static String getSharedPrefsPath(Context context) {
        // Built from dataDir: a dataDir of /data/data/app gives /data/data/app/shared_prefs.
        // Whether the folder exists is not checked.
        return new File(context.getApplicationInfo().dataDir, "shared_prefs").getPath();
    }
}

/*
 * Classifies drawer row keys and maps a row to the name reported to analytics.
 */
package com.jalmebex.ui.view;

import com.jalmebex.data.FolderEntry;

/**
 * Keys of the drawer rows: "folders" is the folders page, a path is a local drive, anything else
 * is a cloud drive.
 */
public class DrawerItemHelper {

    public static boolean isLocalDrive(String key) {
        // Any key starting with a slash counts as local; key must not be null, or startsWith
        // throws.
        return "folders".equals(key) || key.startsWith("/");
    }

    /**
     * The analytics value of a row: its key kind, or the cloud source; null for other rows.
     */
    public static String getStatName(FolderEntry entry) {
        if (entry.key == null) {
            return null;
        }
        if (isLocalDrive(entry.key)) {
            return "folders".equals(entry.key) ? "folders" : "local";
        }
        // For example, key "/sdcard" gives "local". A cloud row reports its source, or its key
        // when it has no source.
        return entry.cloudSource != null ? entry.cloudSource.toString() : entry.key;
    }
}

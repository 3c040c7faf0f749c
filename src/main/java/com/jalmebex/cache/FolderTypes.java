/*
 * Classifies a folder by path, checking the hidden list first, so a hidden camera folder still
 * gets 3.
 */
package com.jalmebex.cache;

import com.jalmebex.PicFolder.QuickApp;

import java.util.Locale;

/**
 * The kind of a folder by its path: 3 for a folder on the hidden list, 2 for a camera folder
 * (DCIM/Camera or a DCIM/100XXXXX folder), 0 for any other.
 */
public class FolderTypes {

    public int getType(String path) {
        if (FolderListStore.getInstance(QuickApp.getContext()).getFolders(true).contains(path))
            return 3;
        String lower = path.toLowerCase(Locale.US);
        // Lower-casing makes both checks case-insensitive. The pattern needs three digits and then
        // five letters or underscores, as in a folder named 100ANDRO.
        if (lower.endsWith("/dcim/camera") || lower.matches(".*/dcim/\\d{3}[a-z_]{5}"))
            return 2;
        return 0;
    }
}

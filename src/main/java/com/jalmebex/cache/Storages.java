/*
 * Builds the list of storage root paths on each call, with the primary storage first and no path
 * listed twice.
 */
package com.jalmebex.cache;

import android.os.Environment;

import com.jalmebex.PicFolder.QuickApp;

import java.io.File;
import java.util.ArrayList;

/**
 * The roots of the device's storages: the primary external storage, then each secondary volume
 * (the part of its app files directory before "/Android/").
 */
public class Storages {

    public String[] getRootPaths() {
        ArrayList<String> roots = new ArrayList<String>();
        roots.add(Environment.getExternalStorageDirectory().getPath());
        for (File dir : QuickApp.getContext().getExternalFilesDirs(null)) {
            // An entry is null for a volume that is not mounted. For example,
            // "/storage/sdcard1/Android/data/x/files" cuts to "/storage/sdcard1". A path without
            // "/Android/", or one that starts with it, is skipped.
            int end = dir == null ? -1 : dir.getPath().indexOf("/Android/");
            if (end > 0 && !roots.contains(dir.getPath().substring(0, end)))
                roots.add(dir.getPath().substring(0, end));
        }
        return roots.toArray(new String[roots.size()]);
    }
}

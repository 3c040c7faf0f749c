/*
 * Lists storage volume roots by taking the primary external storage directory and cutting each
 * further app-specific files directory back to its volume root. The other queries filter that one
 * list by mount state or readability, or pick its first or second entry.
 */
package com.cmcm.cloud.core.util;

import android.os.Environment;

import com.cmcm.cloud.common.app.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The storage volumes: the primary external storage first, then removable ones (SD cards, USB),
 * each found from the app's folder on it ("<root>/Android/data/<package>/files").
 */
public class StorageUtils {

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The root paths of all volumes the system reports, mounted or not.
     */
    public static List<String> getStorageVolumes() {
        List<String> roots = new ArrayList<String>();
        // The primary root is always first, even when unmounted, so index 1 is the first extra
        // volume.
        roots.add(Environment.getExternalStorageDirectory().getPath());
        File[] appDirs = AppContext.getContext().getExternalFilesDirs(null);
        // Index 0 of getExternalFilesDirs is the primary volume, already added, so the loop starts
        // at 1; null entries stand for volumes not available now and are skipped.
        for (int i = 1; appDirs != null && i < appDirs.length; i++) {
            if (appDirs[i] != null) {
                String path = appDirs[i].getPath();
                int index = path.indexOf("/Android/data/");
                // index > 0 requires text before "/Android/data/", and contains keeps a root from
                // being listed twice: "/storage/sd1/Android/data/p/files" gives "/storage/sd1".
                if (index > 0 && !roots.contains(path.substring(0, index))) {
                    roots.add(path.substring(0, index));
                }
            }
        }
        return roots;
    }

    /** The primary volume's root, or "" when it is not mounted. */
    public static String getPrimaryRoot() {
        return isExternalStorageMounted() ? Environment.getExternalStorageDirectory().getPath() : "";
    }

    /** The first removable volume's root, or "" when there is none. */
    public static String getSecondaryRoot() {
        List<String> roots = getStorageVolumes();
        // Unlike getPrimaryRoot, this does not check the mount state.
        return roots.size() > 1 ? roots.get(1) : "";
    }

    public List<String> getPaths() { return getStorageVolumes(); }

    /** Volumes mounted for reading and writing. */
    public List<String> getReadWriteMountPoints() {
        List<String> result = new ArrayList<String>();
        for (String root : getStorageVolumes()) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(new File(root)))) {
                result.add(root);
            }
        }
        return result;
    }

    /** Volumes whose root is a readable directory, read-only ones included. */
    public List<String> getNoDefectMountPoints() {
        List<String> result = new ArrayList<String>();
        for (String root : getStorageVolumes()) {
            File dir = new File(root);
            if (dir.isDirectory() && dir.canRead()) {
                result.add(root);
            }
        }
        return result;
    }
}

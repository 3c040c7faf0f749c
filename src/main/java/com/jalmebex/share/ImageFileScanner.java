/*
 * Collects recent, real-looking images from all visible gallery folders for the share screen.
 * findRecentImages walks each folder's entries, keeps those that isRecentEntry accepts and sorts
 * them newest first. isRecentEntry requires that the file exists, is large enough and has a time
 * within the given window. isLargeEnoughImage accepts any file over 20 KB outright; for smaller
 * files it reads only the bounds and requires at least 150 by 150 pixels.
 */
package com.jalmebex.share;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.e.bitmap.BitmapUtils;
import com.jalmebex.e.bitmap.PooledBitmapOptions;
import com.jalmebex.imaging.io.ImageFile;
import com.jalmebex.util.crypto.CryptoUtils;
import com.jalmebex.cache.FileEntry;
import com.jalmebex.cache.FolderFile;
import com.jalmebex.jni.JniUtils;

import java.io.File;
import java.util.ArrayList;

public class ImageFileScanner {

    public ArrayList findRecentImages(long maxSeconds) {
        ArrayList filterList = new ArrayList();
        ArrayList masterList = QuickApp.galleryList.getVisibleItems();

        try {
            for (int f = 0; f < masterList.size(); f++) {
                FolderFile folder = (FolderFile) masterList.get(f);
                if (folder == null || folder.isDirectoryCached(true))
                    continue;

                for (int c = 0; c < folder.getFileCount(); c++) {
                    FileEntry entry = folder.getEntryAt(c);
                    if (isRecentEntry(entry, maxSeconds))
                        filterList.add(entry);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        CryptoUtils.sort(filterList, FolderFile.TIME_DESC);
        return filterList;
    }

    private boolean isRecentEntry(FileEntry entry, long maxSeconds) {
        if (entry == null)
            return false;

        // check the file exists
        String path = entry.getPath();
        // A null path skips the existence and size checks and goes straight to the time test.
        if (path != null) {
            File file = new File(path);
            if (!file.exists() || !isLargeEnoughImage(file))
                return false;
        }

        // check file time
        if (entry.time == 0) {
            entry.time = JniUtils.fuGetFileTime(path);
        }

        long seconds = System.currentTimeMillis() / 1000;
        // Both values are in seconds. For example, with now at 3,000,000 and maxSeconds 2,592,000,
        // an entry passes only if its time is above 408,000.
        if (seconds - entry.time < maxSeconds)
            return true;

        return false;
    }

    private boolean isLargeEnoughImage(File file) {

        // file size > 20k
        if (file.length() > 20 * 1024)
            return true;

        final int requireSize = 150;
        PooledBitmapOptions options = new PooledBitmapOptions();
        ImageFile is = null;
        try {
            is = ImageFile.open(file, true);
            // readBounds fills outWidth and outHeight in options, and both must reach 150, so a
            // 150x149 image fails.
            if (BitmapUtils.readBounds(is, options) &&
                    options.outWidth >= requireSize && options.outHeight >= requireSize) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The image file is closed whether or not the check succeeded.
            if (is != null) {
                is.close();
            }
        }

        return false;
    }
}

/*
 * Fills a FolderFile from one disk listing. Each entry's time is read through JniUtils, and files
 * whose name maps to no media type are skipped.
 */
package com.jalmebex.cache;

import com.jalmebex.jni.JniUtils;
import com.jalmebex.util.mime.MimeTypes;

import java.io.File;

/**
 * Lists a folder from disk into its FolderFile: media files by their type char, subfolders as 'D'
 * entries. The listing is read from disk every time, so ignoreCache changes nothing.
 */
public class FolderLoader {

    /** Returns the number of media files added; the folder is sorted afterwards. */
    public int load(FolderFile folder, boolean ignoreCache) {
        File[] list = folder.listFiles();
        // A null listing adds nothing and leaves the folder unsorted.
        if (list == null)
            return 0;
        int count = 0;
        for (File file : list) {
            int time = JniUtils.fuGetFileTime(file.getPath());
            if (file.isDirectory()) {
                // Subfolders are added with size 0 and are not counted in the result.
                folder.add('D', time, 0, file.getName());
            } else {
                char type = MimeTypes.getTypeChar(file.getName());
                if (type != '\0') {
                    folder.add(type, time, file.length(), file.getName());
                    count++;
                }
            }
        }
        folder.sort();
        return count;
    }
}

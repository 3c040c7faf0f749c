/*
 * Routes folder changes to the gallery list and keeps MediaScanner's folder info map in step,
 * keyed by the folder's path.
 */
package com.jalmebex.cache;

import com.jalmebex.PicFolder.QuickApp;

/**
 * Keeps the gallery list and the media scan's folder info in step when a folder changes or
 * leaves the list.
 */
public class FolderManager {

    /** After files of the folder were changed: updates the gallery list (see updateItem). */
    public void notifyChanged(FolderFile folder, boolean changed) {
        QuickApp.galleryList.updateItem(folder, changed);
    }

    /** The folder left the list or changed its files: its info is dropped or recounted. */
    public void onItemRemoved(FolderFile folder) {
        // An empty folder is dropped from the map; any other folder's entry is replaced with its
        // current file count.
        if (folder.isEmpty())
            QuickApp.mediaScanner.getFolderInfoMap().remove(folder.getPath());
        else
            QuickApp.mediaScanner.getFolderInfoMap().put(folder.getPath(),
                    new FolderInfo(folder.getName(), folder.getFileCount()));
    }
}

/*
 * Removes a deleted file's entry from the listed folder that holds it, found by path. Nothing
 * happens when no listed folder matches.
 */
package com.jalmebex.cache;

import com.jalmebex.PicFolder.QuickApp;

/** Keeps the gallery's listed folders in step when files are deleted. */
public class FileHelper {

    /**
     * Drops the file's entry from its folder as the gallery list holds it; with notify the gallery
     * list is updated at once.
     */
    public void removeFile(String path, char type, boolean notify) {
        FolderFile folder = QuickApp.galleryList.getItemByPath(QuickApp.getContext(), path);
        if (folder == null) {
            return;
        }
        int index = folder.indexOfPath(path, type);
        // notifyChanged runs only when the entry was found, removeAt reports a removal, and notify
        // is set.
        if (index >= 0 && folder.removeAt(index) && notify) {
            QuickApp.folderManager.notifyChanged(folder, true);
        }
    }
}

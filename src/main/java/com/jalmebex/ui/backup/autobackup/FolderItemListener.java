/*
 * Receives clicks and thumbnail loads for the folder grid of FolderBackupActivity. A click flips
 * the selection flag of the folder at that position, moves selectedCount by one to match, and
 * refreshes the confirm text. A loaded bitmap is cached per folder and the whole grid is redrawn.
 */
package com.jalmebex.ui.backup.autobackup;

import com.jalmebex.cache.FolderFile;
import com.jalmebex.util.bitmap.BitmapHolder;

class FolderItemListener implements BackupListener {

    final FolderBackupActivity activity;

    FolderItemListener(FolderBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackupPageChanged(int position) {
        String path = ((FolderFile)activity.folderData.items.get(position)).getPath();
        // The path must already have an entry, or unboxing null throws. A value of true before the
        // flip means the folder was selected, so the count drops.
        Boolean left = (Boolean)activity.folderData.selectedPaths.get(path);
        activity.folderData.selectedPaths.put(path, !left);
        if (left) {
            activity.selectedCount--;
        } else {
            activity.selectedCount++;
        }
        activity.updateConfirmText(activity.selectedCount);
    }

    @Override
    public void onItemLoaded(FolderFile folderFile, Object obj, BitmapHolder tag) {
        activity.folderData.thumbnailCache.put(folderFile, tag);
        activity.gridView.refreshAll();
    }
}

/*
 * A two-step job for the folder map. The update check runs first, so updateCloudState sees any
 * newly fetched db.
 */
package com.jalmebex.ui.backup.foldermap;

/**
 * Checks for a newer cloud folder map, then lets queries use the cloud db if it is there.
 */
class CloudCheckTask implements Runnable {
    final AppFolderMap owner;

    CloudCheckTask(AppFolderMap map) {
        owner = map;
    }

    @Override
    public void run() {
        owner.checkCloudUpdate();
        owner.updateCloudState();
    }
}

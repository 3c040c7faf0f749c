/*
 * Lowers the stored camera photo number to the item's file count when the count has dropped, so
 * checkAndMark measures growth from there. For example, 120 stored and 95 files leaves 95 stored.
 * It never raises the stored number.
 */
package com.jalmebex.ui.backup.helper;

import com.jalmebex.cache.FolderFile;
import com.cmcm.cloud.config.CloudSettings;

class TimeUpdateRunnable implements Runnable {
    final FolderFile item;
    final BackupScheduler manager;

    TimeUpdateRunnable(BackupScheduler manager, FolderFile item){
        this.manager = manager;
        this.item = item;
    }

    @Override
    public void run() {
        long currentNumber = CloudSettings.getInstance().getCameraPhotoNumber();
        if (item.getFileCount() < currentNumber) {
            CloudSettings.getInstance().setCameraPhotoNumber(item.getFileCount());
        }
    }
}

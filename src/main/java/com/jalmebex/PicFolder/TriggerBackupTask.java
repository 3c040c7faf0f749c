/*
 * Clears the disk cache of the AppIconLoader singleton when run.
 */
package com.jalmebex.PicFolder;

import com.jalmebex.ui.backup.foldermap.AppIconLoader;

class TriggerBackupTask implements Runnable {
    final GalleryActivity activity;
    TriggerBackupTask( GalleryActivity activity ) {
        this.activity = activity;
    }
	@Override
	public void run() {
        AppIconLoader.getInstance().clearDiskCache();
    }
}

/*
 * Reloads the activity's data, checks its backup state and then refreshes the shared backup task
 * manager, in that order.
 */
package com.jalmebex.PicFolder;

import com.jalmebex.ui.backup.helper.BackupTaskManager;

class ResumeTask implements Runnable {
    final GalleryActivity activity;
    ResumeTask( GalleryActivity activity ) {
        this.activity = activity;
    }
	@Override
	public void run() {
        activity.reloadData();
        activity.checkBackupState();
        BackupTaskManager.getInstance().refresh();
    }
}

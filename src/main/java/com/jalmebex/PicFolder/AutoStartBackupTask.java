/*
 * Shows the activity's pending dialog when run, but only if prompts are not disabled in CloudPrefs
 * and the activity is in the foreground.
 */
package com.jalmebex.PicFolder;

import com.jalmebex.ui.prefs.CloudPrefs;

class AutoStartBackupTask implements Runnable {
    final GalleryActivity activity;
    AutoStartBackupTask( GalleryActivity activity ) {
        this.activity = activity;
    }
	@Override
	public void run() {
        if ( !CloudPrefs.getInstance().isPromptDisabled() ) {
            if ( activity.isForeground() ) {
                activity.showPendingDialog();
            }
        }
    }
}

/*
 * Refreshes the activity when a backup ends, calling maybeRefresh with true as InitialSyncRunnable
 * does.
 */
package com.jalmebex.cmbackup.ui.activity;

import com.jalmebex.ui.backup.widget.OnBackupEndListener;

class RefreshListener implements OnBackupEndListener {
    
    final PhotoCloudTimeLineActivity activity;
    
    RefreshListener(PhotoCloudTimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackupEnd() {
        activity.maybeRefresh(true);
    }
}

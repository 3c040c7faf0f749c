/*
 * Wraps refreshTagData in a Runnable so a handler can post it and run it later.
 */
package com.jalmebex.cmbackup.ui.activity;

class RefreshRunnable implements Runnable {

    final PhotoCloudTimeLineActivity activity;

    RefreshRunnable(PhotoCloudTimeLineActivity activity1) {
        activity = activity1;
    }

    @Override
    public void run() {
        activity.refreshTagData();
    }
}

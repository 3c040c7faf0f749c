/*
 * Does nothing on its own thread beyond the hop: run only posts a CloudInfoUpdater built around
 * this task.
 */
package com.jalmebex.ui.backup.share.ui.activity;

/**
 * Started off the UI thread by ShareInfoActivity.fetchInviteInfo: shows the last stored invite
 * result on the UI thread (CloudInfoUpdater), which then starts the live reload.
 */
class InviteInfoTask implements Runnable {
    final ShareInfoActivity activity;

    InviteInfoTask(ShareInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // CloudInfoUpdater receives this task and can reach the activity through its
        // package-visible field.
        activity.runOnUiThread(new CloudInfoUpdater(this));
    }
}

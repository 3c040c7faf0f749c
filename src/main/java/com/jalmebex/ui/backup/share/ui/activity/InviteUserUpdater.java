/*
 * UI-thread step of InviteUserLoader: passes the fetched share info to the activity unchanged,
 * without any null check.
 */
package com.jalmebex.ui.backup.share.ui.activity;

import com.cmcm.cloud.info.CloudShareInfo;

class InviteUserUpdater implements Runnable {
    final InviteUserLoader loader;

    final CloudShareInfo info;

    InviteUserUpdater(InviteUserLoader loader, CloudShareInfo info) {
        this.loader = loader;
        this.info = info;
    }

    @Override
    public void run() {
        loader.activity.onInviteStatusChanged(info);
    }
}

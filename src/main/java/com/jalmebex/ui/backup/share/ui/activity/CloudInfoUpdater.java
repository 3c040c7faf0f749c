/*
 * Reads the last stored invite result for the owning task's activity, passes it on only when one
 * exists, and then refreshes the activity's reward status on every run, with or without a result.
 */
package com.jalmebex.ui.backup.share.ui.activity;

import com.jalmebex.push.InviteResultChecker;
import com.cmcm.cloud.info.CloudShareInfo;

class CloudInfoUpdater implements Runnable {
    final InviteInfoTask owner;

    CloudInfoUpdater(InviteInfoTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CloudShareInfo shareInfo = InviteResultChecker.getInstance(owner.activity)
                .loadLastResult();
        if (shareInfo != null) {
            owner.activity.onInviteInfoLoaded(shareInfo);
        }

        owner.activity.refreshRewardStatus();
    }
}

/*
 * Click handler for the share dialog buttons. It reaches the activity through the CloudShareHelper
 * it holds.
 */
package com.jalmebex.cmbackup.ui.activity;

import android.view.View;

import com.jalmebex.ui.backup.share.ShareManager;
import com.jalmebex.ui.cloudinfo.FreeSpaceInfo;

/**
 * OK button of the share dialogs: marks the space warning as shown and opens the invite screen.
 */
class ShareClickListener implements View.OnClickListener {
    final CloudShareHelper helper;

    ShareClickListener(CloudShareHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        // The flag is set before the invite screen opens, so the space warning counts as shown
        // even if the user leaves the invite screen without acting.
        FreeSpaceInfo.getInstance().setWarned(true);
        ShareManager.openInvite(helper.activity, "extra_from_more_space_dialog");
    }
}

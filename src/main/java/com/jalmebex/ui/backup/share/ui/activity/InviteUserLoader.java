/*
 * Fetches the share info on the calling thread and posts it to the activity's UI thread through
 * InviteUserUpdater, where the activity is updated.
 */
package com.jalmebex.ui.backup.share.ui.activity;

import com.cmcm.cloud.info.CloudInfoManager;
import com.cmcm.cloud.info.CloudShareInfo;

class InviteUserLoader implements Runnable {
    final ShareInviteActivity activity;

    InviteUserLoader(ShareInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CloudShareInfo shareInfo = CloudInfoManager.getInstance().fetchShareInfo();
        activity.runOnUiThread(new InviteUserUpdater(this, shareInfo));
    }
}

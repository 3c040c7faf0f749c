/*
 * Fetches the invite code from CloudInfoManager on whatever thread runs it and hands the activity
 * the returned data when the error code is 0, or null for any other code.
 */
package com.jalmebex.ui.backup.share.ui.activity;

import com.cmcm.cloud.info.CloudInfoManager;
import com.cmcm.cloud.verify.CloudResult;

class InviteInfoLoader implements Runnable {
    final ShareInviteActivity activity;

    InviteInfoLoader(ShareInviteActivity activity) {
        this.activity = activity;
    }

    public void run() {
        CloudResult result = CloudInfoManager.getInstance().fetchInviteCode();
        if (result.getErrorCode() == 0) {
            String code = result.getData();
            activity.handleInviteCodeResult(code);

        } else {
            activity.handleInviteCodeResult((String) null);
        }
    }
}

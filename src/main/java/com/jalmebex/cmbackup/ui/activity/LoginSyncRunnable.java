/*
 * Re-syncs accounts from stored space-request results. A get-space result of 2 syncs the primary
 * account, and a Get10gSpace result of 2 syncs the secondary one. The two checks are independent,
 * so one run may do both syncs.
 */
package com.jalmebex.cmbackup.ui.activity;

import com.jalmebex.ui.backup.login.LoginHelper2;
import com.cmcm.cloud.config.UiPreferences;

class LoginSyncRunnable implements Runnable {
    
    final PhotoCloudTimeLineActivity activity;
    
    LoginSyncRunnable(PhotoCloudTimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (UiPreferences.getInstance()
                .getGetSpaceResult() == 2) {
            LoginHelper2.syncPrimaryAccount();
        }
        if (UiPreferences.getInstance()
                .getGet10gSpaceResult() == 2) {
            LoginHelper2.syncSecondaryAccount();
        }
    }
}

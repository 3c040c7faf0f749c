/*
 * Reads the current account token, calls logout, and posts both to the activity's handler as an
 * AccountInfoUpdater, which applies the outcome there.
 */
package com.jalmebex.ui.backup.autobackup;

import com.cmcm.cloud.manager.CloudManager;

class LoadAccountInfoTask implements Runnable {

    final PhotoTrimSettingActivity activity;

    LoadAccountInfoTask(PhotoTrimSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String token = CloudManager.getAccountToken();
        int status = CloudManager.getInstance().logout();
        activity.handler.post(new AccountInfoUpdater(this, status, token));
    }
}

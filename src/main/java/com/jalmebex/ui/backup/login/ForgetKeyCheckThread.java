package com.jalmebex.ui.backup.login;

import com.cmcm.cloud.manager.CloudManager;

/**
 * A thread that would be used to check a email existence.
 */

class ForgetKeyCheckThread extends Thread {

    final UserForgetKeyActivity activity;

    ForgetKeyCheckThread(UserForgetKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This call blocks, which is why it runs on this worker thread rather than the UI thread.
        int result = CloudManager.getInstance().findPassword(this.activity.email);

        // The result is handed back to the UI thread because the activity's views may only be
        // touched there.
        activity.runOnUiThread(new ForgetKeyResultRunnable(this, result));
    }
}

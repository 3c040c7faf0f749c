package com.jalmebex.ui.web;

import com.cmcm.cloud.info.CloudInfoManager;
import com.cmcm.cloud.info.CloudShareInfo;

/**
 * Fetches the share status off the UI thread, then shows or hides the invite button on it.
 */
class LoadRunnable implements Runnable {
    final PayWebViewActivity activity;

    LoadRunnable(PayWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final CloudShareInfo info = CloudInfoManager.getInstance().fetchShareInfo();
        if (info != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.updateInviteVisibility(info);
                }
            });
        }
    }
}

/*
 * Runs 500 ms after scheduleDelayedPopup. It calls the activity's onPageShown only if no helper
 * dialog opened in the meantime and CloudInfoManager still asks for the space animation.
 */
package com.jalmebex.cmbackup.ui.activity;

import com.jalmebex.ui.cloudinfo.CloudInfoManager;

class DelayedPopupRunnable implements Runnable {
    
    final CloudShareHelper helper;
    
    DelayedPopupRunnable(CloudShareHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        if (!helper.dialogShowing
                && CloudInfoManager.isNeedToShowCloudGallerySpaceAnimation()
                    ) {
            helper.activity.onPageShown();
        }
    }
}

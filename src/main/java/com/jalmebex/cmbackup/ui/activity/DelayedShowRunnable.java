/*
 * A posted callback that asks for the space popup when it runs, but only if it was created with
 * shouldPop and the activity is still alive.
 */
package com.jalmebex.cmbackup.ui.activity;

/**
 * Posted by CloudShareHelper.scheduleDelayedShow; only the first one (shouldPop) asks for the
 * space popup.
 */
class DelayedShowRunnable implements Runnable {
    final CloudShareHelper helper;
    final boolean shouldPop;

    DelayedShowRunnable(CloudShareHelper helper, boolean shouldPop) {
        this.helper = helper;
        this.shouldPop = shouldPop;
    }

    @Override
    public void run() {
        // The liveness check covers the case where the activity was destroyed during the delay
        // before this runnable ran.
        if (shouldPop && helper.isActivityAlive()) {
            helper.scheduleDelayedPopup();
        }
    }
}

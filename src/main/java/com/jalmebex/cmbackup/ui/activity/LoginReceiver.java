/*
 * Bridges the login broadcast to the timeline activity, whose maybeRefresh is called with true.
 */
package com.jalmebex.cmbackup.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the login broadcast (CloudManager.sendLoginBroadcast) and refreshes the timeline.
 */
class LoginReceiver extends BroadcastReceiver {
    final PhotoCloudTimeLineActivity activity;

    LoginReceiver(PhotoCloudTimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast can arrive while the activity is finishing. Refreshing then would work on a
        // screen about to close, so the broadcast is ignored.
        if (!activity.isFinishing()) {
            activity.maybeRefresh(true);
        }
    }
}

/*
 * Finishes the given login screen when a broadcast arrives, based on the intent's reason extra.
 */
package com.jalmebex.ui.backup.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Closes the login screen when the system dialogs close for the Home key. */
class CloseReceiver extends BroadcastReceiver {
    final SocialLoginActivity activity;

    CloseReceiver(SocialLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the literal makes a missing extra a simple mismatch rather than a null
        // dereference.
        if ("homekey".equals(intent.getStringExtra("reason"))) {
            activity.finish();
        }
    }
}

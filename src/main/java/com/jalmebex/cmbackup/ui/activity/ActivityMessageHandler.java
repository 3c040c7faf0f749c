/*
 * Routes every message this Handler receives to the activity's handleMessage, after the base
 * Handler's default handling, so all message logic stays in the activity.
 */
package com.jalmebex.cmbackup.ui.activity;

import android.os.Handler;
import android.os.Message;

public class ActivityMessageHandler extends Handler {
    
    final PhotoCloudTimeLineActivity activity;

    public ActivityMessageHandler(PhotoCloudTimeLineActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.handleMessage(msg);
    }
}

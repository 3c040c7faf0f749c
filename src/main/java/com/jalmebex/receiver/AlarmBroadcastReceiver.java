/*
 * Dispatches received alarm broadcasts by action. Only the invite-result check action is acted on;
 * other actions are ignored.
 */
package com.jalmebex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalmebex.push.InviteResultChecker;
import com.cmcm.cloud.config.CloudConfigUpdater;

/**
 * Receives the app's alarm broadcasts. The invite-result check alarm is addressed to this class by
 * InviteResultChecker, which sets and cancels it; scheduleAlarms sets the alarms started with the
 * UI process.
 */
public class AlarmBroadcastReceiver extends BroadcastReceiver {

    /**
     * Sets the hourly remote-config update alarm. Later calls leave the set alarm as it is.
     */
    public static void scheduleAlarms(Context context) {
        // Delegates to the config updater's start, where the alarm itself is set.
        CloudConfigUpdater.getInstance().start();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action must match the one set on the alarm's intent, or the check never runs.
        // Putting the constant first avoids a NullPointerException when the intent has no action.
        if ("com.jalmebex.push.invite.ResultChecker.Check".equals(intent.getAction())) {
            InviteResultChecker.getInstance(context).postCheck();
        }
    }
}

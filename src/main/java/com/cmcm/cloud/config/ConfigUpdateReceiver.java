/*
 * Turns each broadcast it receives into a call to fetchRemoteConfig on its owning
 * CloudConfigUpdater; the intent's action and extras are not examined.
 */
package com.cmcm.cloud.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the hourly "UPDATE_CLOUD_CONFIG" alarm that CloudConfigUpdater.start() arms and registers
 * this receiver for, and fetches the remote config.
 */
class ConfigUpdateReceiver extends BroadcastReceiver {
    final CloudConfigUpdater owner;

    ConfigUpdateReceiver(CloudConfigUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.fetchRemoteConfig();
    }
}

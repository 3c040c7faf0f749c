/*
 * Schedules an hourly broadcast for Firebase Remote Config and exposes a few remote values. start
 * applies non-developer settings and the XML defaults, registers a ConfigUpdateReceiver bound to
 * this updater for the UPDATE_CLOUD_CONFIG action, and arms a repeating alarm that sends that
 * action. fetchRemoteConfig requests values, and RemoteConfigFetchCallback activates them when the
 * fetch succeeds.
 */
package com.cmcm.cloud.config;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;

public class CloudConfigUpdater {
    private static CloudConfigUpdater instance;

    public static CloudConfigUpdater getInstance() {
        if (instance == null) {
            synchronized (CloudConfigUpdater.class) {
                if (instance == null) {
                    instance = new CloudConfigUpdater();
                }
            }
        }
        return instance;
    }

    private AlarmManager alarmManager = null;
    private boolean started = false;
    String updateAction = "UPDATE_CLOUD_CONFIG";
    private PendingIntent pendingIntent;
    /**
     * One hour: 60 × 60,000 ms = 3,600,000 ms between alarms.
     */
    private long intervalMillis = 60 * 60000;
    /**
     * Also one hour, but as 3,600 seconds, because the Firebase fetch takes its cache expiration
     * in seconds.
     */
    private long fetchIntervalSeconds = 60 * 60;
    private BroadcastReceiver receiver = new ConfigUpdateReceiver(this);

    final void fetchRemoteConfig() {
        // Firebase serves cached values younger than this many seconds instead of contacting the
        // service.
        long cacheExpiration = fetchIntervalSeconds;

        // If in developer mode cacheExpiration is set to 0 so each fetch will retrieve values from
        // the service.
        if (FirebaseRemoteConfig.getInstance().getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        FirebaseRemoteConfig.getInstance().fetch(
                cacheExpiration).addOnCompleteListener(
                new RemoteConfigFetchCallback(this));
    }

    public void stop() {
        // The guard keeps the code from unregistering a receiver that was never registered, which
        // Android rejects with an exception.
        if (started) {
            if (pendingIntent != null && alarmManager != null) {
                alarmManager.cancel(pendingIntent);
            }
            QuickApp.getInstance().unregisterReceiver(receiver);
        }
    }

    public void start() {
        // Guarded by started, so repeated calls neither register the receiver twice nor add a
        // second alarm.
        if (!started) {
            final FirebaseRemoteConfigSettings configSettings =
                    new FirebaseRemoteConfigSettings.Builder().
                            setDeveloperModeEnabled(false).
                            build();
            FirebaseRemoteConfig.getInstance().setConfigSettings(configSettings);
            FirebaseRemoteConfig.getInstance().setDefaults(R.xml.remote_config_defaults);
            alarmManager = (AlarmManager) QuickApp.getInstance().getSystemService(Context.ALARM_SERVICE);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(updateAction);
            QuickApp.getInstance().registerReceiver(receiver, intentFilter);
            Intent intent = new Intent();
            intent.setAction(updateAction);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending broadcast instead
            // of creating another one.
            pendingIntent = PendingIntent.getBroadcast(QuickApp.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // RTC fires on wall-clock time but does not wake a sleeping device; the first alarm
            // comes 1 s from now, then one every intervalMillis.
            alarmManager.
                    setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 1000, intervalMillis, pendingIntent);
            started = true;
        }
    }

    public boolean isForceShowNewEula() {
        // Each getter reads the active Firebase value for its key, otherwise the XML default,
        // otherwise false or 0.
        return FirebaseRemoteConfig.getInstance().getBoolean("force_show_new_eula");
    }

    public long getDisableAutobackupNoUseDays() {
        return FirebaseRemoteConfig.getInstance().
                getLong("disable_autobackup_no_use_days");
    }

    public boolean isDisableAutobackupByCloud() {
        return FirebaseRemoteConfig.getInstance().
                getBoolean("disable_autobackup_by_cloud");
    }
}

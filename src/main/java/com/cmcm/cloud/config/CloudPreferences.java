/*
 * Provides the single preference store named after the package plus _cmcloud_preferences, paired
 * with a ProviderConfig visitor that carries EngineConfigProvider's URI and authority. getInstance
 * is synchronized, and only the context passed on the first call is used.
 */
package com.cmcm.cloud.config;

import android.content.Context;

import com.cmcm.cloud.sync.provider.SyncConfigVisitor;

public class CloudPreferences extends PreferenceProxy {

    private static CloudPreferences instance;

    public synchronized static CloudPreferences getInstance(Context context) {
        if (instance == null) {
            SyncConfigVisitor configVisitor = new ProviderConfig();
            instance = new CloudPreferences(context, context.getPackageName() + "_cmcloud_preferences", configVisitor);
        }
        return instance;
    }


    private CloudPreferences(Context context, String preferenceStore, SyncConfigVisitor visitor) {
        super(context, preferenceStore, visitor);
    }
}

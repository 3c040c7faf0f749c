/*
 * Lazy, synchronized singleton over the "cloud_hosts" preferences file, opened in main-process
 * mode. AppContext must hold a context before the first getInstance().
 */
package com.cmcm.cloud.common.config;

import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.common.preference.BasePreferences;

/**
 * The cloud storage hosts the account server names at login ("host" "cs"): primary and secondary.
 */
public class HostPrefs extends BasePreferences {
    private static HostPrefs instance = null;

    private HostPrefs() {
        super("cloud_hosts", AppContext.getContext());
    }

    public static synchronized HostPrefs getInstance() {
        if (instance == null) {
            instance = new HostPrefs();
        }
        return instance;
    }

    public void setPrimaryHost(String host) {
        // Each setter commits on its own, writing to disk before it returns.
        setString("primary_host", host);
    }

    public void setSecondaryHost(String host) {
        setString("secondary_host", host);
    }
}

/*
 * Process-wide holder of one volatile flag, created lazily. getInstance is synchronized so two
 * threads never create two instances.
 */
package com.jalmebex.ui.backup.helper;

/**
 * Whether a restore from the cloud timeline is under way, so a second one is not started.
 */
public class RestoreStateHelper {
    private static RestoreStateHelper instance;
    private volatile boolean restoring = false;

    public static synchronized RestoreStateHelper getInstance() {
        if (instance == null) {
            instance = new RestoreStateHelper();
        }
        return instance;
    }

    public boolean isRestoring() {
        return restoring;
    }

    public void setRestoring(boolean restoring) {
        this.restoring = restoring;
    }
}

/*
 * One shared flag, on until setPushEnabled(false).
 */
package com.cmcm.cloud.push;

/**
 * Stand-in for the push SDK's on/off switch (the SDK is not served). While push is off the client
 * hands no message to its listeners.
 */
public class PushHelper {

    private static final PushHelper instance = new PushHelper();

    private volatile boolean pushEnabled = true;

    public static PushHelper getInstance() {
        return instance;
    }

    public void setPushEnabled(boolean enabled) {
        pushEnabled = enabled;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }
}

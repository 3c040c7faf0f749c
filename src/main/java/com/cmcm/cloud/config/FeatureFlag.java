/*
 * Mutable on/off switch that starts enabled; isSupported always returns true.
 */
package com.cmcm.cloud.config;

public class FeatureFlag {
    protected boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSupported() {
        return true;
    }
}

/*
 * Callback contract notified when battery percentage changes, with old and new values, or when
 * charging state flips.
 */
package com.cmcm.cloud.receiver;

public interface BatteryListener {
    public void onBatteryLevelChanged(int oldLevel, int level);
    public void onChargingChanged(boolean charging);
}

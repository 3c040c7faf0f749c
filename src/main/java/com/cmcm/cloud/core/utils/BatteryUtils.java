/*
 * Reads the battery state from the system's sticky battery broadcast without registering a
 * receiver, and copies it into a BatteryInfo.
 */
package com.cmcm.cloud.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryUtils {

    /**
     * Reads the last battery broadcast the system keeps (sticky ACTION_BATTERY_CHANGED); null when
     * there is none yet. Charging counts a full battery on power too.
     */
    public static BatteryInfo getBatteryInfo(Context context) {
        // With a null receiver nothing is registered; the call only returns the last sticky
        // intent.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            return null;
        }
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        BatteryInfo info = new BatteryInfo();
        info.charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
        info.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        // Missing extras give level 0 and scale 100, so a reading without data shows 0 percent.
        info.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return info;
    }
}

/*
 * Combines network and battery state into a single code and reads the stored quota. Every call
 * queries the current values.
 */
package com.jalmebex.ui.backup.helper;

import android.content.Context;

import com.cmcm.cloud.account.AccountPrefs;
import com.cmcm.cloud.core.utils.BatteryInfo;
import com.cmcm.cloud.core.utils.BatteryUtils;

/**
 * Why a paused auto backup needs the user: mobile data, low battery, or both; and whether cloud
 * space is left for it.
 */
public class StorageUtils {
    /** The engine pauses an auto backup at 20% battery or less. */
    private static final int LOW_BATTERY_PERCENT = 20;

    /**
     * 1 = on mobile data and battery low, 2 = on mobile data, 3 = battery low, 0 = neither.
     */
    public static int getRemindReason(Context context) {
        // Data means connected but not on Wi-Fi, so Ethernet or any other connected type counts
        // too.
        boolean data = NetworkUtils.isNetworkAvailable(context) && !NetworkUtils.isWifi(context);
        BatteryInfo battery = BatteryUtils.getBatteryInfo(context);
        // Integer percent: level 41 of scale 200 gives 20 and counts as low. A missing reading or
        // a scale of 0 is never low.
        boolean low = battery != null && battery.scale > 0
                && battery.level * 100 / battery.scale <= LOW_BATTERY_PERCENT;
        if (data && low) {
            return 1;
        }
        if (data) {
            return 2;
        }
        return low ? 3 : 0;
    }

    /** True while cloud space is left, or before the quota is known. */
    public static boolean isStorageEnough(Context context) {
        AccountPrefs prefs = AccountPrefs.getInstance(context);
        // A quota of 0 or less is taken as not yet known and allows the backup. Otherwise any
        // remaining byte is enough.
        return prefs.getSpaceQuota() <= 0 || prefs.getSpaceLeftSize() > 0;
    }
}

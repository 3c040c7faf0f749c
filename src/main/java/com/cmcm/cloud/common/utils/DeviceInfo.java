/*
 * Reads the system's ANDROID_ID setting through the given context's content resolver each time it
 * is asked.
 */
package com.cmcm.cloud.common.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfo {

    /**
     * The device id sent to the servers as "uuid": the system's ANDROID_ID.
     */
    public static String getUuid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

/*
 * Checks only for the gsf package.
 */
package com.cmcm.cloud.push.gcm.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the GCM helper's device check (not served): GCM needs the Google services
 * framework package on the device; without it checkDevice throws.
 */
public class GcmSupport {

    public static void checkDevice(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gsf", 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new UnsupportedOperationException("Device does not have package com.google.android.gsf");
        }
    }
}

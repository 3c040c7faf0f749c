package com.cmcm.common.kinfoc;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stands in for the kinfoc reporting SDK's version helper: the app's version code from its package
 * info.
 */
public class VersionUtils {

    /**
     * 0 when the package info can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}

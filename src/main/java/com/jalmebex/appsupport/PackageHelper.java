/*
 * Wraps PackageManager lookups and activity launches so that failures come back as false or null
 * instead of exceptions. isPlayStoreAvailable combines two lookups: the store package must be
 * installed, and the services framework package must return info with application data.
 * openInPlayStore builds a VIEW intent pinned to the store package and hands the launch to
 * startActivitySafely.
 */
package com.jalmebex.appsupport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class PackageHelper {

    /**
     * Returns true only when getPackageInfo succeeds. A null argument or any exception, such as
     * the package not being found, yields false, and the fetched info is discarded.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean result = true;
        try {
            if (context == null || packageName == null) {
                result = false;
            } else {
                PackageManager pm = context.getPackageManager();
                pm.getPackageInfo(packageName, PackageManager.GET_GIDS);
            }

        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Returns null for a null argument or when the lookup throws.
     */
    public static PackageInfo getPackageInfo2(Context context, String packageName) {
        PackageInfo result = null;
        try {
            if (context != null && packageName != null) {
                PackageManager pm = context.getPackageManager();
                result = pm.getPackageInfo(packageName, 0);
            }
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    public static boolean isPlayStoreAvailable(Context context) {
        boolean installed = isPackageInstalled(context, "com.android.vending");
        boolean ret = false;
        if (installed) {
            PackageInfo packageInfo = getPackageInfo2(context,
                    "com.google.android.gsf");
            ret = packageInfo != null && packageInfo.applicationInfo != null;
        }
        return ret;
    }

    public static boolean openInPlayStore(String packageName, Context context) {
        boolean result = false;
        try {
            if (packageName == null || packageName.length() == 0) {
                return result;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.android.vending");
            // A non-Activity context has no task to join, so a new task is requested. setFlags
            // replaces any existing flags, while the Activity branch adds to them.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            }
            // The given string becomes the intent's data URI exactly as passed, with nothing
            // prepended.
            intent.setData(Uri.parse(packageName));

            result = startActivitySafely(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Any exception from startActivity, including no activity matching the intent, is reported as
     * false.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        boolean result = true;
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
}

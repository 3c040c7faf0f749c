package com.jalmebex.ui.backup.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class ActivityLauncher {
    /**
     * Any exception from startActivity, such as no matching activity, becomes false instead of
     * reaching the caller.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The activities that can handle intent, as the package manager lists them for flags.
     */
    public static List<ResolveInfo> queryActivities(Context context, Intent intent, int flags) {
        return context.getPackageManager().queryIntentActivities(intent, flags);
    }
}

package com.jalmebex.ui.backup.helper;

import android.content.Context;
import android.content.Intent;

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
}

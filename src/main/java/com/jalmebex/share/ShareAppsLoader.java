/*
 * Starts a background ShareAppsTask that queries share apps, filters them and delivers them to the
 * callback. A null context returns without starting anything.
 */
package com.jalmebex.share;

import android.content.Context;

public class ShareAppsLoader {

    public static void launch(Context context, AppFilter appFilter, ShareAppsCallback callback) {
        if (context == null)
            return;
        startTask(context, appFilter, callback);
    }

    private static void startTask(Context context, AppFilter appFilter, ShareAppsCallback callback) {
        new ShareAppsTask(context, appFilter, callback).execute(new Void[0]);
    }
}

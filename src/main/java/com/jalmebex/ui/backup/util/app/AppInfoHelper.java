/*
 * Looks up an installed app through the application context's PackageManager and returns its
 * package name paired with its display label.
 */
package com.jalmebex.ui.backup.util.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Pair;

import com.cmcm.cloud.common.app.AppContext;

public class AppInfoHelper {

    /**
     * The package name and the label of the installed app; null when it is not installed.
     */
    public static Pair<String, String> getAppInfo(String packageName) {
        PackageManager pm = AppContext.getContext().getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return Pair.create(packageName, pm.getApplicationLabel(info).toString());
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

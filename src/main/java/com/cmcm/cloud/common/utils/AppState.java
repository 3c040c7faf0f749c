/*
 * Answers whether the app is in the foreground by scanning the running processes for one at
 * foreground importance whose package list holds this package, querying the system service anew on
 * each call.
 */
package com.cmcm.cloud.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.cmcm.cloud.common.app.AppContext;

import java.util.List;

public class AppState {

    /**
     * True while one of the app's processes runs in the foreground (a screen of it is shown).
     */
    public static boolean isForeground() {
        Context context = AppContext.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        // A missing ActivityManager or process list counts as background.
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The package list is checked rather than the process name, so a process of this
            // package matches whatever its process name is.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.pkgList != null) {
                for (String pkg : process.pkgList) {
                    if (packageName.equals(pkg)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}

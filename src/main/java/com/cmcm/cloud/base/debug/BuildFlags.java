/*
 * Reads the debuggable bit of the application info on each call; AppContext must hold a context
 * first.
 */
package com.cmcm.cloud.base.debug;

import android.content.pm.ApplicationInfo;

import com.cmcm.cloud.common.app.AppContext;

public class BuildFlags {

    /**
     * True for a debuggable build of the app (android:debuggable, set by debug builds).
     */
    public static boolean isDebugBuild() {
        return (AppContext.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

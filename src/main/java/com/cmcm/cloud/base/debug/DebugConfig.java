/*
 * All switches come from the same file test, repeated on each call, so creating or deleting
 * init.xml takes effect without a restart.
 */
package com.cmcm.cloud.base.debug;

import com.cmcm.cloud.common.app.AppContext;

import java.io.File;

/**
 * Debug switches set by the debug config file: init.xml in the app's external files folder, the
 * file that also selects the test servers. While it is there, debug mode is on and the database
 * and the preferences are exported.
 */
public class DebugConfig {

    public static boolean isEnabledByConfig() {
        File dir = AppContext.getContext().getExternalFilesDir(null);
        // A null dir, as when external storage is not available, counts as disabled.
        return dir != null && new File(dir, "init.xml").exists();
    }

    public static boolean shouldExportDatabase() { return isEnabledByConfig(); }

    public static boolean shouldExportPreferences() { return isEnabledByConfig(); }
}

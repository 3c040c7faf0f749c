package com.cmcm.quickpic.crash;

import android.util.Log;

/**
 * Reports exceptions that were caught and survived; it writes them to the log.
 */
public class CrashReporter {

    private static final CrashReporter instance = new CrashReporter();

    public static CrashReporter getInstance() {
        return instance;
    }

    public void report(Throwable throwable) {
        Log.e("CrashReporter", "caught exception", throwable);
    }
}

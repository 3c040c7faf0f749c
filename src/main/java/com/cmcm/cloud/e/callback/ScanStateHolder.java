/*
 * Holds one process-wide ScanStateListener, which is null until set. Both accessors synchronize on
 * the class.
 */
package com.cmcm.cloud.e.callback;

public class ScanStateHolder {
    private static ScanStateListener sListener = null;

    public static synchronized void setScanStateListener(ScanStateListener l) {
        sListener = l;
    }

    public static synchronized ScanStateListener getScanStateListener() {
        return sListener;
    }
}

package com.cmcm.cloud.e.callback;

/**
 * The two modes are independent: the service process enters both (scan mode works on the local
 * database, monitor mode serves the providers); resetMode clears both. The fields are plain
 * statics with no locking.
 */
public class ProcessMode {
    private static boolean scanMode = false;
    private static boolean monitorMode = false;

    public static void enterScanMode() {
        scanMode = true;
    }

    public static void enterMonitorMode() {
        monitorMode = true;
    }

    public static void resetMode() {
        scanMode = false;
        monitorMode = false;
    }

    /**
     * Throws unless enterMonitorMode was called since the last resetMode.
     */
    public static void checkMonitorProcess() {
        if (!monitorMode) {
            throw new RuntimeException("Must run in Monitor Service Process");
        }
    }

    public static boolean isScanMode() {
        return scanMode;
    }

    public static boolean isMonitorMode() {
        return monitorMode;
    }
}

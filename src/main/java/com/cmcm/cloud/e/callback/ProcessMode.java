package com.cmcm.cloud.e.callback;

/**
 * At most one of the two modes is true at a time; resetMode clears both. The fields are plain
 * statics with no locking.
 */
public class ProcessMode {
    private static boolean scanMode = false;
    private static boolean monitorMode = false;

    public static void enterScanMode() {
        scanMode = true;
        monitorMode = false;
    }

    public static void enterMonitorMode() {
        scanMode = false;
        monitorMode = true;
    }

    public static void resetMode() {
        scanMode = false;
        monitorMode = false;
    }

    /**
     * Throws unless enterMonitorMode was the most recent mode call.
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

/*
 * Remembers one ScanHelperSource and asks it for a MonitorController on each getScanHelper call.
 * Unlike the other holders here, neither accessor is synchronized.
 */
package com.cmcm.cloud.e.callback;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.MonitorController;

public class TaskScanHelperHolder {
    private static ScanHelperSource sHelperSource;

    public static void setHelperSource(ScanHelperSource source) {
        sHelperSource = source;
    }

    /**
     * Logs an error and returns null when no source has been set.
     */
    public static MonitorController getScanHelper() {
        if (sHelperSource != null) {
            return sHelperSource.provideScanHelper();
        } else {
            KLog.error(LogModule.task, "sTaskScanHelper is null");
        }
        return null;
    }
}
